package com.solvivo.paymentlinks.diagnostics

import android.content.Context
import com.solvivo.paymentlinks.models.VersionInfoModel

/** The host app's version name and package name. */
internal object VersionInfoProvider {
    fun getVersionInfo(context: Context) = VersionInfoModel(
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: "",
        context.packageName
    )
}
