/*
 * Bridges Storage.read into a suspending ExposedFunction, suspending until the callback wrapper
 * resumes the continuation.
 */
package com.unity3d.ads.core.domain.exposure

import com.unity3d.ads.adplayer.ExposedFunction
import com.unity3d.ads.core.utils.ContinuationFromCallback
import com.unity3d.services.core.api.Storage

import kotlin.coroutines.suspendCoroutine

internal object ReadStorage : ExposedFunction {
    /**
     * Only args[0] is read, and it must be a String.
     */
    override suspend fun invoke(args: Array<Any?>): Any? =
        suspendCoroutine { continuation ->
            Storage.read(
                args[0] as String,
                ContinuationFromCallback(continuation)
            )
        }
}
