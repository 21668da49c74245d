/*
 * Suspending wrappers that turn a provider's callback-based initialize into a Boolean that a
 * coroutine can await. initializeProvider forwards all its arguments and resumes with the
 * callback's value. initializeForShutdown calls ServiceUtils.initializeForShutdown with true,
 * starts the provider with placeholder credentials, then calls it again with false. If the
 * provider is already initialized, it only passes false and returns true.
 */
package com.linkedin.audiencenetwork.core

import android.content.Context
import com.linkedin.audiencenetwork.core.internal.ServiceUtils
import com.linkedin.audiencenetwork.core.logging.LogcatLoggingLevel
import com.linkedin.audiencenetwork.core.networking.NetworkService
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

object ServiceProviderUtils {

    /**
     * Utility method that ensures that the respective service provider is initialized.
     */
    suspend fun <T : Service> ServiceProvider<T>.initializeProvider(
        appContext: Context,
        clientVersion: String,
        clientApiKey: String,
        customNetworkServiceImpl: NetworkService?,
        defaultCoroutineContext: CoroutineContext,
        mainCoroutineContext: CoroutineContext,
        ioCoroutineContext: CoroutineContext,
        logcatLoggingLevel: LogcatLoggingLevel,
        handleSdkCrashesGracefully: Boolean,
        prefixTag: String
    ) = suspendCancellableCoroutine<Boolean> { continuation ->
        initialize(
            appContext,
            clientVersion,
            clientApiKey,
            customNetworkServiceImpl,
            defaultCoroutineContext,
            mainCoroutineContext,
            ioCoroutineContext,
            logcatLoggingLevel,
            handleSdkCrashesGracefully,
            prefixTag
        ) {
            // Resumes from a fresh coroutine on the default context, and only while the
            // continuation is active, so a callback that arrives after cancellation is ignored.
            CoroutineScope(defaultCoroutineContext).launch {
                if (continuation.isActive) {
                    continuation.resume(it, null)
                }
            }
        }
    }

    /**
     * Utility method that ensures that the ServiceUtils is initialized in shutting down mode.
     */
    suspend fun <T : Service> ServiceProvider<T>.initializeForShutdown(
        appContext: Context,
        defaultCoroutineContext: CoroutineContext
    ) = suspendCancellableCoroutine<Boolean> { continuation ->
        if (isInitialized()) {
            // No start is needed here, so the flag goes straight to false and the result is true.
            ServiceUtils.initializeForShutdown(appContext, false)
            if (continuation.isActive) {
                continuation.resume(true, null)
            }
        } else {
            ServiceUtils.initializeForShutdown(appContext, true)
            // The true flag set above stays in place for the whole of this start.
            initialize(
                appContext = appContext,
                clientVersion = "fakeClientVersion",
                clientApiKey = "fakeClientApiKey"
            ) {
                CoroutineScope(defaultCoroutineContext).launch {
                    // Reset only after the provider reports back, and before the caller resumes
                    // with its result.
                    ServiceUtils.initializeForShutdown(appContext, false)
                    if (continuation.isActive) {
                        continuation.resume(it, null)
                    }
                }
            }
        }
    }
}
