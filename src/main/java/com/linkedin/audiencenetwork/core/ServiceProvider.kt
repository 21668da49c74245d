/*
 * Contract for a provider that starts, stops and exposes a Service of type T. Start and stop are
 * both asynchronous and report success through a Boolean callback. isInitialized and service let
 * callers check state before use.
 */
package com.linkedin.audiencenetwork.core

import android.content.Context
import com.linkedin.audiencenetwork.core.logging.LogcatLoggingLevel
import com.linkedin.audiencenetwork.core.networking.NetworkService
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers

interface ServiceProvider<T : Service> {
    /**
     * Coroutine contexts default to the standard Dispatchers, logging defaults to disabled and
     * crash handling defaults to on. prefixTag and complete have no default.
     */
    fun initialize(
        appContext: Context,
        clientVersion: String,
        clientApiKey: String,
        customNetworkServiceImpl: NetworkService? = null,
        defaultCoroutineContext: CoroutineContext = Dispatchers.Default,
        mainCoroutineContext: CoroutineContext = Dispatchers.Main,
        ioCoroutineContext: CoroutineContext = Dispatchers.IO,
        logcatLoggingLevel: LogcatLoggingLevel = LogcatLoggingLevel.DISABLED,
        handleSdkCrashesGracefully: Boolean = true,
        prefixTag: String,
        complete: (Boolean) -> Unit
    )

    fun initialize(
        appContext: Context,
        clientVersion: String,
        clientApiKey: String,
        complete: (Boolean) -> Unit
    )

    fun shutdown(
        appContext: Context,
        complete: (Boolean) -> Unit
    )

    fun isInitialized(): Boolean

    val service: T?
}
