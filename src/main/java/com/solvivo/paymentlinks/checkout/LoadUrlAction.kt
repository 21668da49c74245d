package com.solvivo.paymentlinks.checkout

internal class LoadUrlAction(private val purchaseId: String, private val url: String, private val sessionToken: String) : () -> Unit {
    /**
     * Only text after the first '#' is kept: url "p" and sessionToken "x#abc" give "p/abc". Without
     * '#', the whole sessionToken is used.
     */
    override fun invoke() = CheckoutController.instance?.openCheckout(purchaseId, "$url/${sessionToken.substringAfter('#')}", false) ?: Unit
}
