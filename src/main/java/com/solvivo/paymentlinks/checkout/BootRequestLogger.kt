/*
 * Function object that logs a boot-request event with the request's full URL through Logger.
 */
package com.solvivo.paymentlinks.checkout

import com.solvivo.paymentlinks.Logger
import com.solvivo.paymentlinks.constants.LogEvent
import com.solvivo.paymentlinks.network.HttpRequest

internal object BootRequestLogger : (HttpRequest) -> Unit {
    override fun invoke(request: HttpRequest) = Logger.log(LogEvent.LogBootRequest(request.fullUrl()))
}
