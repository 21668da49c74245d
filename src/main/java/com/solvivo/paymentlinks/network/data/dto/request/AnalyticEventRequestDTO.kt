package com.solvivo.paymentlinks.network.data.dto.request

import com.solvivo.paymentlinks.constants.SdkAnalyticsEvent
import kotlinx.serialization.Serializable

/** The body AnalyticHandler posts to the boot's events URL. */
@Serializable
data class AnalyticEventRequestDTO(
    val eventName: String,
    val browserMode: SdkAnalyticsEvent.CheckoutOpenedBrowser?,
    val checkoutClosedReason: SdkAnalyticsEvent.CheckoutClosedReason?,
    val purchaseId: String?,
    val paymentStatus: SdkAnalyticsEvent.PaymentStatus?,
    val customerId: String,
    val traceId: String,
    val sessionId: String,
    val flowId: Int?,
    val sdkVersion: String,
    val appId: String,
    val appVersion: String,
    val deviceId: String,
    val deviceManufacturer: String,
    val deviceModel: String,
    val deviceLanguage: String,
    val deviceScreenDensityDpi: String,
    val deviceScreenHeight: Int,
    val deviceScreenWidth: Int,
    val deviceScreenOrientation: String,
    val platform: String,
    val platformVersion: String,
    val engineName: String,
    val engineVersion: String?,
    val sdkEngineVersion: String,
    val environment: String,
)
