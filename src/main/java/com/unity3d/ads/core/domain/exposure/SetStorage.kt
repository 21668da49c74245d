/*
 * Bridges Storage.set into a suspending ExposedFunction, returning whatever value resumes the
 * wrapped continuation.
 */
package com.unity3d.ads.core.domain.exposure

import com.unity3d.ads.adplayer.ExposedFunction
import com.unity3d.ads.core.utils.ContinuationFromCallback
import com.unity3d.services.core.api.Storage

import kotlin.coroutines.suspendCoroutine

internal object SetStorage : ExposedFunction {
    /**
     * args[2] is passed uncast, so a value of any type reaches Storage.set; the first two
     * arguments must be Strings.
     */
    override suspend fun invoke(args: Array<Any?>): Any? =
        suspendCoroutine { continuation ->
            Storage.set(
                args[0] as String,
                args[1] as String,
                args[2],
                ContinuationFromCallback(continuation)
            )
        }
}
