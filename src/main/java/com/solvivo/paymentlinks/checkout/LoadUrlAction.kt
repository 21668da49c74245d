package com.solvivo.paymentlinks.checkout

internal class LoadUrlAction(private val baseUrl: String, private val path: String, private val hashPath: String) : () -> Unit {
    /**
     * Only text after the first '#' is kept: path "p" and hashPath "x#abc" give "p/abc". Without
     * '#', the whole hashPath is used.
     */
    override fun invoke() = CheckoutController.instance?.openCheckout(baseUrl, "$path/${hashPath.substringAfter('#')}", false) ?: Unit
}
