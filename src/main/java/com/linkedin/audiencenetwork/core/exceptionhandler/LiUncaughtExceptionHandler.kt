package com.linkedin.audiencenetwork.core.exceptionhandler

import android.util.Log
import com.linkedin.audiencenetwork.core.SdkProperty
import javax.inject.Inject

/**
 * Reports the SDK's non-fatal errors: logged when the client asked for SDK crashes to be handled
 * gracefully, thrown otherwise.
 */
class LiUncaughtExceptionHandler @Inject constructor(
    @SdkProperty(SdkProperty.HANDLE_SDK_CRASHES_GRACEFULLY) private val handleSdkCrashesGracefully: Boolean,
) {
    fun reportNonFatalAndThrowInDebug(tag: String, message: (() -> String)? = null, throwable: Throwable? = null) {
        if (!handleSdkCrashesGracefully) throw throwable ?: IllegalStateException(message?.invoke())
        Log.w(tag, message?.invoke() ?: throwable?.message, throwable)
    }
}
