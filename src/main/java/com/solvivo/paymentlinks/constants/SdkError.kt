/*
 * Models every error the SDK reports as a sealed hierarchy, where each case fixes a numeric code
 * and a message template. Cases that carry a value, such as a token, customer ID, purchase ID or
 * environment, pass it as the single format argument. The message is built from template and
 * arguments on each read, and toString prints the code and the message together.
 */
package com.solvivo.paymentlinks.constants

sealed class SdkError(
    val code: Int,
    private val messageTemplate: String,
    private val formatArgs: Array<Any>
) {

    /**
     * Formatted on every read with String.format; cases with empty arguments return their template
     * unchanged, while TokenValidationError("abc") ends with "Token received: abc".
     */
    val message: String get() {
        return String.format(messageTemplate, *formatArgs)
    }
    /**
     * Declaration order does not follow the codes: this case is 1001 and the next is 1000, so
     * callers should match on the code or the type.
     */
    data object GeneralServerError : SdkError(1001,"General error. Check logs or try again.", emptyArray() )
    data object ServerError : SdkError(1000,"Internal server error", emptyArray())
    /**
     * As a data class, equality uses checkoutToken, so two errors built from the same token
     * compare equal.
     */
    data class TokenValidationError(val checkoutToken: String) : SdkError(
        1007,
        "The checkout token used is incorrect or does not match the project ID. Token received: %s",
        arrayOf(checkoutToken)
    )

    data object BootInitializationError : SdkError(2000,"SDK initialization failed. Check logs or try again.", emptyArray())
    data object BootEnvironmentError : SdkError(2001,"Invalid or missing environment configuration.", emptyArray())
    data object BootTokenError : SdkError(2002,"Invalid or missing checkout token.", emptyArray())
    data object BootCustomerIdError : SdkError(2003,"Missing Customer ID.", emptyArray())

    data class CustomerValidationFailed(val customerId: String) : SdkError(
        3007,
        "Customer ID mismatch — the order's Customer ID does not match the SDK configuration. Configured ID: %s",
        arrayOf(customerId)
    )

    data object BrowserClosed : SdkError(3000,"The user closed the browser using OS-level controls. Purchase has been canceled.", emptyArray())
    data object ChargeCanceled : SdkError(3002,"The user dismissed the checkout interface. Purchase has been canceled.", emptyArray())
    data object ChargeFailed : SdkError(3003,"The checkout failed on the server side.", emptyArray())
    /**
     * Code 3004 only reports that validation timed out; it does not say whether the order
     * succeeded.
     */
    data object ValidationOrderTimeout : SdkError(3004,"Order validation timed out. The order state is unknown — verify the order status on your server.", emptyArray())
    data class PurchaseNotFound(val purchaseId: String) : SdkError(
        3005,
        "No order was found for the provided Purchase ID. Provided: %s",
        arrayOf(purchaseId)
    )

    data class ValidateOrderEnvFailed(val environment: String) : SdkError(
        3006,
        "The Publisher Token or Checkout Token does not match the current environment. Current environment: %s",
        arrayOf(environment)
    )

    data object ProjectValidationFailed : SdkError(
        3008,
        "Please verify your project ID and checkout token.",
        emptyArray()
    )

    data object BrowserDisabledOrNotAvailable : SdkError(4000,"Couldn’t find an appropriate browser.", emptyArray())
    data object BrowserCouldNotBeOpened : SdkError(4002,"Malformed parsed URL, the browser can’t be launched. Verify the URL passed to openCheckout.", emptyArray())

    /**
     * The rejected ID is inserted as given, so an empty ID leaves nothing after "Provided Purchase
     * ID: ".
     */
    data class InvalidArgumentPurchaseId(val purchaseId: String) : SdkError(
        8000,
        "Purchase ID is invalid. Provided Purchase ID: %s",
        arrayOf(purchaseId)
    )

    data object InvalidArgumentParsedUrl : SdkError(8001,"Parsed URL argument is missing or invalid. Verify the URL passed to openCheckout.", emptyArray())

    /**
     * Code 9999 is the catch-all, separate from the connectivity error 9001 below.
     */
    data object UnknownError : SdkError(9999,"Unknown error. Check logs or reach out  to Exampleco Support.", emptyArray())

    data object NoInternetConnection : SdkError(9001,"The request can’t be handled due to no internet connectivity.", emptyArray())


    /**
     * Because this is final, the data classes and data objects cannot generate their own toString,
     * so every case prints as, for example, "SdkError [2003:Missing Customer ID.]".
     */
    final override fun toString(): String {
        return "SdkError [$code:$message]"
    }
}
