/*
 * Adapter that forwards an SdkError to the purchase's onInitializeFailed for callers expecting
 * (SdkError) -> Unit.
 */
package com.solvivo.paymentlinks.checkout

import com.solvivo.paymentlinks.constants.SdkError
import com.solvivo.paymentlinks.interfaces.ICheckoutPurchase

internal class InitializeFailedFunction(private val purchase: ICheckoutPurchase) : (SdkError) -> Unit {
    override fun invoke(error: SdkError) {
        purchase.onInitializeFailed(error)
    }
}
