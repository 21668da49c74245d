/*
 * Bridges Storage.getKeys into a suspending ExposedFunction, returning whatever value resumes the
 * wrapped continuation.
 */
package com.unity3d.ads.core.domain.exposure

import com.unity3d.ads.adplayer.ExposedFunction
import com.unity3d.ads.core.utils.ContinuationFromCallback
import com.unity3d.services.core.api.Storage

import kotlin.coroutines.suspendCoroutine

internal object GetKeysStorage : ExposedFunction {
    /**
     * Expects two Strings followed by a Boolean in args; a wrong type or a short array throws
     * before Storage.getKeys runs.
     */
    override suspend fun invoke(args: Array<Any?>): Any? =
        suspendCoroutine { continuation ->
            Storage.getKeys(
                args[0] as String,
                args[1] as String,
                args[2] as Boolean,
                ContinuationFromCallback(continuation)
            )
        }
}
