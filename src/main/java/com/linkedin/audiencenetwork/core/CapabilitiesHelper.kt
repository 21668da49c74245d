package com.linkedin.audiencenetwork.core

/**
 * Answers what the host app allows the SDK to do; null when it cannot be told.
 */
interface CapabilitiesHelper {
    fun isPermissionGranted(permission: String): Boolean?
}
