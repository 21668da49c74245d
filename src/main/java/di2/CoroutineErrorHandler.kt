/*
 * Coroutine exception handler for the SDK: it logs the uncaught throwable, then runs the error
 * report on a fresh Default-dispatcher scope.
 */
package di2

import co.gartelor.link.api.GartelorLink
import co.gartelor.link.api.error
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/** Logs an uncaught failure of the SDK's scope and reports it through onError. */
internal class CoroutineErrorHandler(key: CoroutineContext.Key<CoroutineExceptionHandler>) :
    AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        GartelorLink.logger.error("GartelorLink.Lifecycle", "Uncaught error: $exception")
        // The scope whose job just failed is cancelled, so the report runs in a new scope. That
        // scope has no handler, so a failing report is not routed back here. ErrorReportAction()
        // builds the action and the second () runs it.
        CoroutineScope(Dispatchers.Default).launch { ErrorReportAction()() }
    }
}
