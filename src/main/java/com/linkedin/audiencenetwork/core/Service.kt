package com.linkedin.audiencenetwork.core

/**
 * A service of the SDK: initialized once (the result arrives through complete), shut down with
 * [shutdown].
 */
interface Service {
    fun initialize(complete: (Boolean) -> Unit)

    fun isInitialized(): Boolean

    fun shutdown()
}
