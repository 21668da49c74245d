package com.solvivo.paymentlinks.interfaces

import com.solvivo.paymentlinks.constants.SdkError
import com.solvivo.paymentlinks.models.OrderResponseModel
import com.solvivo.paymentlinks.network.data.dto.response.PricePointsDTO

/**
 * The game's listener (an AndroidJavaProxy on the C# side), handed to BridgeAPI.init. Called on
 * background threads.
 */
interface ICheckoutPurchase {
    fun onInitialized()
    fun onInitializeFailed(error: SdkError)
    fun onPurchaseSuccess(orderResponse: OrderResponseModel)
    fun onPurchaseFailed(error: SdkError, orderResponse: OrderResponseModel?)
    fun onPricePointsSuccess(pricePoints: PricePointsDTO)
    fun onPricePointsFail(error: SdkError)
}
