package com.solvivo.paymentlinks.checkout

internal class LoadPageAction(private val url: String, private val path: String) : () -> Unit {
    /**
     * This is a no-op without a controller, and it passes true where LoadUrlAction passes false.
     */
    override fun invoke() = CheckoutController.instance?.openCheckout(url, path, true) ?: Unit
}
