/*
 * Groups a log URL, an events URL and a severity string into one immutable value.
 */
package com.solvivo.paymentlinks.models

internal data class BootLogModel(
    val logUrl: String,
    val eventsUrl: String,
    val severity: String
)
