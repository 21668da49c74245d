/*
 * Defines a closed set of log events. Each one fixes a developer message template, an optional
 * external message, an integer severity and a list of named JSON values. Subclasses encode their
 * constructor inputs with kotlinx.serialization's `Json.encodeToJsonElement` when they are built,
 * so each event carries both the raw properties and their JSON copies in `data`. `getDevMessage`
 * fills the template's `%s` slots from those JSON values in the order the pairs were passed.
 * Singleton events are data objects with no payload, and parameterised events are data classes.
 * The severities used here range from 1 to 4.
 */
package com.solvivo.paymentlinks.constants

import com.solvivo.paymentlinks.models.ConfigModel
import com.solvivo.paymentlinks.models.OrderResponseModel
import com.solvivo.paymentlinks.network.HttpRequest
import com.solvivo.paymentlinks.network.data.dto.response.BootResponseDTO
import com.solvivo.paymentlinks.network.data.dto.response.OrderResponseDTO
import com.solvivo.paymentlinks.network.data.dto.response.PricePointsDTO
import com.solvivo.paymentlinks.plugins.DeeplinkOrderResponse
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.encodeToJsonElement

/**
 * A sealed class representing various log events used within the project.
 *
 * @property devMessageFormat The format string for a developer message, if applicable.
 * @property extMessage An external message for the log event.
 * @property severity The severity level of the log event.
 * @property data An array of optional key-value pairs containing additional data.
 *
 * @constructor
 * @param devMessageFormat The format string for a developer message, or null if not applicable.
 * @param extMessage The external message for the log event, or null if not applicable.
 * @param severity The severity level of the log event.
 * @param data An array of optional key-value pairs containing additional data.
 */
@Suppress("LongParameterList")
sealed class LogEvent(
  protected val devMessageFormat: String? = null,
  val extMessage: String? = null,
  val severity: Int,
  vararg val data: Pair<String, JsonElement>?,
) {
  /**
   * Generates a formatted developer message based on the provided format and data pairs.
   *
   * @return The formatted developer message, or null if no format is provided.
   */
  open fun getDevMessage(): String? {
    // Null pairs become null arguments, and `format` prints them as "null". Strings are passed as
    // `JsonElement`s, so they print in their JSON form, with quotes. For example,
    // `LogSetBrowserMode("custom")` yields `BrowserMode set. browserMode: "custom"`. Values beyond
    // the template's placeholders are ignored. If the format is null, nothing is formatted and the
    // method returns null.
    return devMessageFormat?.format(
      *data.map { i -> i?.second }.toTypedArray(),
    )
  }

  /**
   * The single `%s` is filled by the encoded `browserMode`, which is also kept under the key
   * "browserMode".
   */
  data class LogSetBrowserMode(
    val browserMode: String,
  ) : LogEvent(
    "BrowserMode set. browserMode: %s",
    null,
    4,
    "browserMode" to Json.encodeToJsonElement(browserMode),
  )

  data class LogSetCheckoutService(
    val isEnabled: Boolean,
  ) : LogEvent(
    "CheckoutService set. isEnabled: %s",
    null,
    4,
    "isEnabled" to Json.encodeToJsonElement(isEnabled),
  )

  /**
   * Has no placeholders, no payload and no external message, so the developer message is this text
   * unchanged.
   */
  data object LogCheckoutDeeplinkParsing : LogEvent(
    "Parsing message",
    null,
    4,
  )

  data object LogCheckoutDeeplinkParseFail : LogEvent(
    "Could not parse deeplink",
    "Could not parse deeplink",
    3,
  )

  /**
   * Because the developer format is null, `getDevMessage` returns null, and only `extMessage` and
   * the encoded order response carry information.
   */
  data class LogCheckoutDeeplinkParsed(
    val orderResponse: DeeplinkOrderResponse,
  ) : LogEvent(
    null,
    "Deeplink parsed",
    4,
    "orderResponse" to Json.encodeToJsonElement(orderResponse),
  )

  data class LogCheckoutDeeplinkReceived(
    val deeplink: String,
  ) : LogEvent(
    "Deeplink received: %s",
    null,
    4,
    "deeplink" to Json.encodeToJsonElement(deeplink),
  )

  /**
   * The `%s` receives the whole `orderResponse` serialised as a JSON object, so the developer
   * message can be long. The external message stays short.
   */
  data class LogCheckoutDeeplinkCallbackSuccess(
    val orderResponse: OrderResponseModel,
  ) : LogEvent(
    "Purchase success: %s",
    "Purchase success",
    4,
    "orderResponse" to Json.encodeToJsonElement(orderResponse),
  )

  data class LogCheckoutDeeplinkCallbackFail(
    val errorMessage: String,
  ) : LogEvent(
    "Purchase failed: %s",
    "Purchase failed",
    4,
    "errorMessage" to Json.encodeToJsonElement(errorMessage),
  )

  data class LogCheckoutDeeplinkCallbackError(
    val errorMessage: String,
  ) : LogEvent(
    "Purchase failed while validating order: %s",
    "Purchase failed while validating order",
    2,
    "errorMessage" to Json.encodeToJsonElement(errorMessage),
  )

  /**
   * The template has no `%s`, so `errorMessage` appears only in `data`, never in the developer
   * message.
   */
  data class LogCheckoutBrowserCapability(
    val errorMessage: String,
  ) : LogEvent(
    "Unable to open checkout",
    "Unable to open checkout",
    2,
    "errorMessage" to Json.encodeToJsonElement(errorMessage),
  )

  data object LogCheckoutForegroundServiceStart : LogEvent(
    "Foreground service started",
    "Foreground service started",
    4,
  )

  /**
   * `hadTimeout` is recorded only in `data`, because the template has no placeholder.
   */
  data class LogCheckoutForegroundServiceStop(
    val hadTimeout: Boolean,
  ) : LogEvent(
    "Foreground service stopped",
    "Foreground service stopped",
    4,
    "hadTimeout" to Json.encodeToJsonElement(hadTimeout),
  )

  data object LogCheckoutForegroundServiceManifest : LogEvent(
    "Could not start foreground service. Manifest declaration not found",
    "Could not start foreground service. Manifest declaration not found",
    3,
  )

  data object LogCheckoutForegroundServicePermission : LogEvent(
    "Could not start foreground service. Permission not found",
    "Could not start foreground service. Permission not found",
    3,
  )

  /**
   * There are two pairs but only one `%s`. The developer message therefore shows `purchaseId`, and
   * `parsedUrl` is reachable only through `data`. Reordering the pairs would change which value is
   * printed.
   */
  data class LogCheckoutOpen(
    val purchaseId: String,
    val parsedUrl: String,
  ) : LogEvent(
    "Open checkout: %s",
    "Open checkout",
    4,
    "purchaseId" to Json.encodeToJsonElement(purchaseId),
    "parsedUrl" to Json.encodeToJsonElement(parsedUrl),
  )

  /**
   * The three placeholders line up one-to-one with the three pairs in the order given: session,
   * url, browserMode.
   */
  data class LogCheckoutAboutToOpen(
    val session: String,
    val url: String,
    val browserMode: String,
  ) : LogEvent(
    "Checkout about to open: Session: %s, Url: %s, BrowserType: %s",
    "Checkout about to open",
    4,
    "session" to Json.encodeToJsonElement(session),
    "url" to Json.encodeToJsonElement(url),
    "browserMode" to Json.encodeToJsonElement(browserMode),
  )

  data class LogCheckoutOpenFailed(
    val errorMessage: String,
  ) : LogEvent(
    "Could not open checkout: %s",
    "Could not open checkout",
    2,
    "errorMessage" to Json.encodeToJsonElement(errorMessage),
  )

  data class LogCheckoutInvalidPurchaseId(
    val purchaseId: String,
  ) : LogEvent(
    "PurchaseId is not valid: %s",
    null,
    3,
    "purchaseId" to Json.encodeToJsonElement(purchaseId),
  )

  data class LogCheckoutInvalidUrl(
    val parsedUrl: String,
  ) : LogEvent(
    "Parsed URL is not valid: %s",
    null,
    3,
    "parsedUrl" to Json.encodeToJsonElement(parsedUrl),
  )

  data class LogCheckoutInvalidFinalUrl(
    val parsedUrl: String,
  ) : LogEvent(
    "Could not open checkout - Parsed URL invalid: %s",
    "Could not open checkout - Parsed URL invalid",
    2,
    "parsedUrl" to Json.encodeToJsonElement(parsedUrl),
  )

  data class LogBootRequest(
    val url: String,
  ) : LogEvent(
    "Initialization request: %s",
    null,
    4,
    "url" to Json.encodeToJsonElement(url),
  )

  /**
   * The payload key is "bootResponse", not the property name `bootResponseDTO`. Anything reading
   * `data` must use that key.
   */
  data class LogBootResponseSuccess(
    val bootResponseDTO: BootResponseDTO,
  ) : LogEvent(
    "Initialization response: %s",
    null,
    4,
    "bootResponse" to Json.encodeToJsonElement(bootResponseDTO),
  )

  data class LogBootResponseFail(
    val errorMessage: String,
  ) : LogEvent(
    "Initialization response: %s",
    null,
    2,
    "errorMessage" to Json.encodeToJsonElement(errorMessage),
  )

  data object LogBootCallbackSuccess : LogEvent(
    "Initialization success",
    "Initialization success",
    4,
  )

  data class LogBootCallbackFail(
    val errorMessage: String,
  ) : LogEvent(
    "Initialization failed: %s",
    null,
    2,
    "errorMessage" to Json.encodeToJsonElement(errorMessage),
  )

  /**
   * When `configModel` is null, the vararg receives a null entry instead of a pair. The developer
   * message then reads "Initializing: null".
   */
  data class LogBootConfig(
    val configModel: ConfigModel?,
  ) : LogEvent(
    "Initializing: %s",
    null,
    4,
    configModel?.let { "configModel" to Json.encodeToJsonElement(configModel) },
  )

  /**
   * A null `configModel` still takes the first slot as a null entry. That keeps `errorMessage`
   * aligned with the second `%s`, for example "...configuration: null. Reason: <message>".
   */
  data class LogBootConfigFail(
    val configModel: ConfigModel?,
    val errorMessage: String,
  ) : LogEvent(
    "Initialization failed due to an incorrect configuration: %s. Reason: %s",
    null,
    3,
    configModel?.let { "configModel" to Json.encodeToJsonElement(configModel) },
    "errorMessage" to Json.encodeToJsonElement(errorMessage),
  )

  /**
   * The stored payload is the request rendered by `toCurl()` under the key "curl", while the
   * developer message is built separately below.
   */
  data class LogPricePointHttpRequest(
    val request: HttpRequest,
  ) : LogEvent(
    "Price Points request: %s",
    "Price Points request",
    4,
    "curl" to Json.encodeToJsonElement(request.toCurl()),
  ) {
    // Formats the template with `request.fullUrl()` instead of the payload values. The developer
    // message therefore shows only the URL, and the curl text stays in `data`. The result falls
    // back to an empty string rather than null.
    override fun getDevMessage(): String? = devMessageFormat?.format(request.fullUrl()) ?: ""
  }

  data class LogPricePointResponseSuccess(
    val response: PricePointsDTO,
  ) : LogEvent(
    "Price Points response: %s",
    "Price Points response",
    4,
    "pricePoints" to Json.encodeToJsonElement(response),
  )

  data class LogPricePointResponseFail(
    val errorMessage: String,
  ) : LogEvent(
    "Price Points response: %s",
    "Price Points response",
    2,
    "errorMessage" to Json.encodeToJsonElement(errorMessage),
  )

  /**
   * No developer format is set, so `getDevMessage` returns null and the error text travels only in
   * `data`.
   */
  data class LogPricePointCallbackFail(
    val errorMessage: String,
  ) : LogEvent(
    null,
    "Failed to retrieve Price Points",
    4,
    "errorMessage" to Json.encodeToJsonElement(errorMessage),
  )

  /**
   * Named arguments leave `devMessageFormat` at its null default and `data` empty. Only the
   * external message and severity are set.
   */
  data object LogPricePointCallbackSuccess : LogEvent(
    extMessage = "Price points success",
    severity = 4,
  )

  data object LogPricePointGet : LogEvent(
    "Retrieving Price Points",
    "Retrieving Price Points",
    4,
  )

  /**
   * Each optional value becomes either a pair or a null entry, so `data` always has four slots.
   * The template has no `%s`, so none of them reach the developer message.
   */
  data class LogOrderValidationStart(
    val configModel: ConfigModel?,
    val rate: Int?,
    val timeout: Int?,
    val count: Int?,
  ) : LogEvent(
    "Checkout closed. Validating order",
    "Checkout closed. Validating order",
    4,
    configModel?.let { "configModel" to Json.encodeToJsonElement(configModel) },
    rate?.let { "rate" to Json.encodeToJsonElement(rate) },
    timeout?.let { "timeout" to Json.encodeToJsonElement(timeout) },
    count?.let { "count" to Json.encodeToJsonElement(count) },
  )

  /**
   * The retry `count` fills the single placeholder, for example "Polling. retry: 3".
   */
  data class LogPolling(
    val count: Int,
  ) : LogEvent(
    "Polling. retry: %s",
    null,
    4,
    "count" to Json.encodeToJsonElement(count),
  )

  /**
   * Only the external message and the encoded order response are set. `getDevMessage` returns
   * null.
   */
  data class LogOrderValidationResponse(
    val orderResponse: OrderResponseDTO,
  ) : LogEvent(
    null,
    "Order validation response",
    4,
    "orderResponse" to Json.encodeToJsonElement(orderResponse),
  )

  /**
   * Takes an already rendered curl string rather than an `HttpRequest`, and stores it under "curl"
   * with no developer message.
   */
  data class LogOrderValidationRequest(
    val curl: String,
  ) : LogEvent(
    null,
    "Order validation request",
    4,
    "curl" to Json.encodeToJsonElement(curl),
  )

  /**
   * `errorMessage` fills the `%s` and is also kept in `data`. The external message omits it.
   */
  data class LogOrderValidationResponseFail(
    val errorMessage: String,
  ) : LogEvent(
    "Order validation failed: %s",
    "Order validation failed",
    3,
    "errorMessage" to Json.encodeToJsonElement(errorMessage),
  )

  /**
   * The three identifiers fill the three placeholders in order. The payload key is "session",
   * although the template labels it sessionToken.
   */
  data class LogOrderValidationResponseTimeout(
    val purchaseId: String,
    val orderId: String,
    val session: String,
  ) : LogEvent(
    "Validation timeout reached. purchaseId: %s, orderId: %s, sessionToken: %s",
    "Validation timeout reached",
    2,
    "purchaseId" to Json.encodeToJsonElement(purchaseId),
    "orderId" to Json.encodeToJsonElement(orderId),
    "session" to Json.encodeToJsonElement(session),
  )

  /**
   * This event has the same external message as `LogOrderValidationCallbackFailError` below. The
   * two differ only in severity (4 here, 2 there), so only the type or severity tells them apart.
   */
  data class LogOrderValidationCallbackFailStatus(
    val errorMessage: String,
  ) : LogEvent(
    null,
    "Order validation failed",
    4,
    "errorMessage" to Json.encodeToJsonElement(errorMessage),
  )

  data class LogOrderValidationCallbackFailError(
    val errorMessage: String,
  ) : LogEvent(
    null,
    "Order validation failed",
    2,
    "errorMessage" to Json.encodeToJsonElement(errorMessage),
  )

  /**
   * The charge-success, charge-fail and cancel events share the same three-field layout:
   * purchaseId, orderId and session fill the placeholders in that order.
   */
  data class LogOrderValidationChargeSucceed(
    val purchaseId: String,
    val orderId: String,
    val session: String,
  ) : LogEvent(
    "Charge success. purchaseId: %s, orderId: %s, sessionToken: %s",
    "Charge success",
    4,
    "purchaseId" to Json.encodeToJsonElement(purchaseId),
    "orderId" to Json.encodeToJsonElement(orderId),
    "session" to Json.encodeToJsonElement(session),
  )

  data class LogOrderValidationChargeFail(
    val purchaseId: String,
    val orderId: String,
    val session: String,
  ) : LogEvent(
    "Charge fail. purchaseId: %s, orderId: %s, sessionToken: %s",
    "Charge failed",
    4,
    "purchaseId" to Json.encodeToJsonElement(purchaseId),
    "orderId" to Json.encodeToJsonElement(orderId),
    "session" to Json.encodeToJsonElement(session),
  )

  data class LogOrderValidationChargeCancel(
    val purchaseId: String,
    val orderId: String,
    val session: String,
  ) : LogEvent(
    "Canceled. purchaseId: %s, orderId: %s, sessionToken: %s",
    "Canceled",
    4,
    "purchaseId" to Json.encodeToJsonElement(purchaseId),
    "orderId" to Json.encodeToJsonElement(orderId),
    "session" to Json.encodeToJsonElement(session),
  )

  /**
   * Uses severity 1, the lowest value in this set. It has no developer format, so the crash text
   * is carried only in `data` under "crashLogs".
   */
  data class LogCrashData(
    val crashLogs: String,
  ) : LogEvent(
    null,
    "Fatal error occurred",
    1,
    "crashLogs" to Json.encodeToJsonElement(crashLogs),
  )
}
