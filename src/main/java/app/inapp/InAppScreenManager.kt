/*
 * Shows one in-app screen dialog at a time. show takes the mutex, then builds and presents the
 * dialog on the main thread and records it in the open fields. It then suspends on a
 * CompletableDeferred that the dialog's result callback completes. On every exit path, including
 * cancellation, the finally block passes the delivered flag and result to unlockAndInvoke. dismiss
 * closes whichever screen is recorded by posting a ResultAction to its main thread.
 */
package app.inapp

import android.app.Activity
import co.gartelor.link.api.GartelorLogger
import co.gartelor.link.api.InAppScreenResult
import co.gartelor.link.api.InAppScreenType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import kotlin.coroutines.cancellation.CancellationException

/** What InAppScreens creates: the in-app screen dialog. */
internal interface ScreenHost

/**
 * Shows one in-app screen at a time (under [mutex]) and suspends until its result arrives.
 * [openType] is the open screen's type, [openScreen] the screen, [openUrl] its URL.
 */
internal class InAppScreenManager(private val logger: GartelorLogger) {
    val mutex = Mutex()
    @Volatile var openType: InAppScreenType? = null
    @Volatile var openScreen: ScreenHost? = null
    @Volatile var openUrl: String? = null

    val currentScreen: ScreenHost? get() = openScreen

    suspend fun show(
        activity: Activity,
        type: InAppScreenType,
        url: String,
        headers: Map<String, String>?,
        onShown: suspend () -> Unit,
        onResult: suspend (InAppScreenResult) -> Unit,
        onDismissed: suspend (InAppScreenResult?) -> Unit,
        onSync: () -> Unit,
    ) {
        // Taken before the try, so a cancellation while waiting for the lock never reaches the
        // finally block.
        mutex.lock()
        var delivered = false
        var deliveredResult: InAppScreenResult? = null
        try {
            val outcome = CompletableDeferred<InAppScreenResult>()
            // The open fields are set in the same main-thread block that presents the dialog, so
            // dismiss can find the screen as soon as it is shown.
            val screen = withContext(Dispatchers.Main) {
                InAppScreens.createInAppScreen(logger, activity, type, url, headers.orEmpty(), onSync) { result ->
                    outcome.complete(result)
                }.also {
                    openType = type
                    openScreen = it
                    openUrl = url
                    (it as InAppScreenDialog).presentDialog()
                }
            }
            // onShown runs only if the dialog is actually showing; the result is awaited either
            // way.
            if ((screen as InAppScreenDialog).isShowing) onShown()
            val result = try {
                outcome.await()
            } catch (cancelled: CancellationException) {
                CancelOnErrorLambda(this, screen)(cancelled)
                throw cancelled
            }
            deliveredResult = result
            // Set before onResult runs, so the finally block still sees the result as delivered
            // even if onResult throws.
            delivered = true
            onResult(result)
        } finally {
            unlockAndInvoke(this, delivered, onDismissed, deliveredResult)
        }
    }

    /** Closes the open screen, if any, with [result]. */
    fun dismiss(result: InAppScreenResult) {
        (openScreen as? InAppScreenDialog)?.let { it.runOnMainThread(ResultAction(it, result)) }
    }
}
