/*
 * Pairs an app version name with its package name.
 */
package com.solvivo.paymentlinks.models

data class VersionInfoModel(
    val versionName: String,
    val packageName: String
)
