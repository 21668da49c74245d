/*
 * Bridges Storage.delete into a suspending ExposedFunction; the caller stays suspended until the
 * callback wrapper resumes the continuation.
 */
package com.unity3d.ads.core.domain.exposure

import com.unity3d.ads.adplayer.ExposedFunction
import com.unity3d.ads.core.utils.ContinuationFromCallback
import com.unity3d.services.core.api.Storage

import kotlin.coroutines.suspendCoroutine

internal object DeleteStorage : ExposedFunction {
    /**
     * Both args[0] and args[1] must be Strings, or the casts throw.
     */
    override suspend fun invoke(args: Array<Any?>): Any? =
        suspendCoroutine { continuation ->
            Storage.delete(
                args[0] as String,
                args[1] as String,
                ContinuationFromCallback(continuation)
            )
        }
}
