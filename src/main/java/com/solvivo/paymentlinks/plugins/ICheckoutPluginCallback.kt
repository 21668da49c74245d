package com.solvivo.paymentlinks.plugins

import com.solvivo.paymentlinks.constants.LogEvent
import com.solvivo.paymentlinks.constants.SdkAnalyticsEvent
import com.solvivo.paymentlinks.constants.SdkError

/** Where a registered plugin reports the end of its checkout task, or an error. */
interface ICheckoutPluginCallback {
    fun onCheckoutPluginTaskFinished(plugin: ICheckoutPlugin, response: DeeplinkOrderResponse?)
    fun onError(event: LogEvent, analyticsEvent: SdkAnalyticsEvent, error: SdkError, finish: Boolean)
}
