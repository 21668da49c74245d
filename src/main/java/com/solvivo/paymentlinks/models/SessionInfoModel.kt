/*
 * Per-session identifiers, engine details and feature flags.
 */
package com.solvivo.paymentlinks.models

/**
 * Only sessionId is fixed; the other fields are var and can be set after creation.
 */
data class SessionInfoModel(
    val sessionId: String,
    var traceId: String = "",
    var customerId: String = "",
    var engineName: String = "",
    var engineVersion: String? = null,
    var engineSdkVersion: String = "",
    var isCheckoutServiceEnabled: Boolean = true,
    var isDebugEnabled: Boolean = false,
    var isPortraitLockEnabled: Boolean = false
)
