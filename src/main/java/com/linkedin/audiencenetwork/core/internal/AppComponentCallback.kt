/*
 * Bridges the system's memory callbacks to the given callback: every trim notice, whatever its
 * level, is logged and then launches callback in a new scope on the supplied context, so the
 * callback runs asynchronously.
 */
package com.linkedin.audiencenetwork.core.internal

import android.content.ComponentCallbacks2
import android.content.res.Configuration
import com.linkedin.audiencenetwork.core.logging.Logger
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Runs [callback] on [defaultCoroutineContext] when the app is sent to the background or runs low
 * on memory.
 */
internal class AppComponentCallback(
    private val callback: () -> Unit,
    private val logger: Logger,
    private val defaultCoroutineContext: CoroutineContext,
) : ComponentCallbacks2 {
    override fun onTrimMemory(level: Int) {
        logger.debug("AppComponentCallback", { "onTrimMemory(level: $level) called" })
        CoroutineScope(defaultCoroutineContext).launch { callback() }
    }

    /**
     * Low memory reuses the trim path, with TRIM_MEMORY_COMPLETE as the level.
     */
    override fun onLowMemory() = onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_COMPLETE)

    override fun onConfigurationChanged(newConfig: Configuration) {}
}
