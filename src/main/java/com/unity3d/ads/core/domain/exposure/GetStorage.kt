/*
 * Bridges Storage.get into a suspending ExposedFunction, returning the value the callback wrapper
 * resumes with.
 */
package com.unity3d.ads.core.domain.exposure

import com.unity3d.ads.adplayer.ExposedFunction
import com.unity3d.ads.core.utils.ContinuationFromCallback
import com.unity3d.services.core.api.Storage

import kotlin.coroutines.suspendCoroutine

internal object GetStorage : ExposedFunction {
    /**
     * args[0] and args[1] must both be Strings, or the casts throw.
     */
    override suspend fun invoke(args: Array<Any?>): Any? =
        suspendCoroutine { continuation ->
            Storage.get(
                args[0] as String,
                args[1] as String,
                ContinuationFromCallback(continuation)
            )
        }
}
