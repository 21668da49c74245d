/*
 * Opens checkout for a purchase with an already parsed URL and the flag true; does nothing if no
 * controller instance exists.
 */
package com.solvivo.paymentlinks.checkout

internal class LoadPageAction(private val purchaseId: String, private val parsedUrl: String) : () -> Unit {
    override fun invoke() = CheckoutController.instance?.openCheckout(purchaseId, parsedUrl, true) ?: Unit
}
