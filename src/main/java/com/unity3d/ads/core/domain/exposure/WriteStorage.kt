/*
 * Bridges Storage.write into a suspending ExposedFunction, suspending until the callback wrapper
 * resumes the continuation.
 */
package com.unity3d.ads.core.domain.exposure

import com.unity3d.ads.adplayer.ExposedFunction
import com.unity3d.ads.core.utils.ContinuationFromCallback
import com.unity3d.services.core.api.Storage

import kotlin.coroutines.suspendCoroutine

internal object WriteStorage : ExposedFunction {
    /**
     * Only args[0] is read; it must be a String, or the cast throws.
     */
    override suspend fun invoke(args: Array<Any?>): Any? =
        suspendCoroutine { continuation ->
            Storage.write(
                args[0] as String,
                ContinuationFromCallback(continuation)
            )
        }
}
