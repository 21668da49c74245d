/*
 * Runtime-retained injection qualifier that picks an SDK-wide value by string key.
 */
package com.linkedin.audiencenetwork.core

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.MustBeDocumented

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
@MustBeDocumented
annotation class SdkProperty(val value: String) {
    /**
     * Keys are matched by exact string, so each constant must stay unique; two bindings under the
     * same key would collide.
     */
    companion object {
        const val LAN_SDK_VERSION = "LAN_SDK_VERSION"
        const val CLIENT_VERSION = "CLIENT_VERSION"
        const val CLIENT_API_KEY = "CLIENT_API_KEY"
        const val CLIENT_APPLICATION_ID = "CLIENT_APPLICATION_ID"
        const val HANDLE_SDK_CRASHES_GRACEFULLY = "HANDLE_SDK_CRASHES_GRACEFULLY"
        const val LAN_SDK_PREFIX_TAG = "LAN_SDK_PREFIX_TAG"
    }
}
