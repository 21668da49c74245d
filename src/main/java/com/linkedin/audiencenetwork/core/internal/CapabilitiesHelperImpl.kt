/*
 * Answers permission checks through the app context's checkSelfPermission, and turns a thrown
 * exception into a null answer.
 */
package com.linkedin.audiencenetwork.core.internal

import android.content.Context
import android.content.pm.PackageManager
import com.linkedin.audiencenetwork.core.CapabilitiesHelper
import com.linkedin.audiencenetwork.core.exceptionhandler.LiUncaughtExceptionHandler
import javax.inject.Inject

/**
 * Asks the host app's context what the SDK may do.
 */
internal class CapabilitiesHelperImpl @Inject constructor(
    private val appContext: Context,
    private val exceptionHandler: LiUncaughtExceptionHandler,
) : CapabilitiesHelper {
    override fun isPermissionGranted(permission: String): Boolean? = try {
        appContext.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED
    } catch (e: Exception) {
        // Throws e when SDK crashes are not handled gracefully; otherwise it logs e, and the null
        // below means the grant could not be told.
        exceptionHandler.reportNonFatalAndThrowInDebug("CapabilitiesHelperImpl", throwable = e)
        null
    }
}
