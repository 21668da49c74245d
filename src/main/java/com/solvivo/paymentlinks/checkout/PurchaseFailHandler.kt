/*
 * Reports an SdkError as a failed purchase, with null as the second argument; purchaseCallback
 * must be non-null or !! throws.
 */
package com.solvivo.paymentlinks.checkout

import com.solvivo.paymentlinks.BridgeAPI
import com.solvivo.paymentlinks.constants.SdkError

internal class PurchaseFailHandler(private val checkoutInstance: BridgeAPI) : (SdkError) -> Unit {
    override fun invoke(error: SdkError) {
        checkoutInstance.purchaseCallback!!.onPurchaseFailed(error, null)
    }
}
