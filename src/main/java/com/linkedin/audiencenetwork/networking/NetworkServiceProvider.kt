/*
 * Builds the SDK's network service and supplies its dependencies in a second step.
 * createNetworkService always returns a Volley-backed instance. inject then dispatches on the
 * concrete type, so each implementation gets only what its own inject takes.
 */
package com.linkedin.audiencenetwork.networking

import android.content.Context
import com.google.gson.Gson
import com.linkedin.audiencenetwork.core.Clock
import com.linkedin.audiencenetwork.core.exceptionhandler.LiUncaughtExceptionHandler
import com.linkedin.audiencenetwork.core.logging.Logger
import com.linkedin.audiencenetwork.core.networking.NetworkService
import com.linkedin.audiencenetwork.core.telemetry.TelemetryService
import com.linkedin.audiencenetwork.networking.internal.HttpURLConnectionServiceImpl
import com.linkedin.audiencenetwork.networking.internal.VolleyNetworkServiceImpl
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.sync.Mutex

/**
 * Creates the default [NetworkService] (Volley) and hands any implementation what it needs.
 */
object NetworkServiceProvider {
    /**
     * Despite the nullable return type, this always returns a new instance. The IO context is
     * passed before the main context, the reverse of this method's parameter order.
     */
    fun createNetworkService(
        appContext: Context,
        gson: Gson,
        defaultCoroutineContext: CoroutineContext,
        mainCoroutineContext: CoroutineContext,
        ioCoroutineContext: CoroutineContext,
    ): NetworkService? =
        VolleyNetworkServiceImpl(appContext, gson, defaultCoroutineContext, ioCoroutineContext, mainCoroutineContext)

    fun inject(
        networkService: NetworkService,
        liUncaughtExceptionHandler: LiUncaughtExceptionHandler,
        logger: Logger,
        telemetryService: TelemetryService,
        mutex: Mutex,
        clock: Clock,
    ) {
        // A NetworkService of any other type matches no branch and gets nothing injected. The
        // HttpURLConnection implementation gets no telemetry service or clock.
        when (networkService) {
            is VolleyNetworkServiceImpl ->
                networkService.inject(liUncaughtExceptionHandler, logger, telemetryService, mutex, clock)
            is HttpURLConnectionServiceImpl -> networkService.inject(liUncaughtExceptionHandler, logger, mutex)
        }
    }
}
