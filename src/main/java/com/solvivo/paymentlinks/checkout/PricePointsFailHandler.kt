/*
 * Forwards an SdkError to onPricePointsFail; the bridge's purchaseCallback must be non-null or !!
 * throws.
 */
package com.solvivo.paymentlinks.checkout

import com.solvivo.paymentlinks.BridgeAPI
import com.solvivo.paymentlinks.constants.SdkError

internal class PricePointsFailHandler(private val checkoutInstance: BridgeAPI) : (SdkError) -> Unit {
    override fun invoke(error: SdkError) = checkoutInstance.purchaseCallback!!.onPricePointsFail(error)
}
