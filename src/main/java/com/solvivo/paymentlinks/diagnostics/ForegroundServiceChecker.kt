package com.solvivo.paymentlinks.diagnostics

import android.Manifest
import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import com.solvivo.paymentlinks.CheckoutService

internal sealed class ServiceCheckResult

internal object ServiceCheckSuccess : ServiceCheckResult()

/** errorCode 0: the FOREGROUND_SERVICE permission is missing; 1: CheckoutService is not declared. */
internal class ServiceCheckFailure(val errorCode: Int) : ServiceCheckResult()

/** Whether CheckoutService can run in the foreground in this app. */
internal object ForegroundServiceChecker {
    fun check(context: Context): ServiceCheckResult = when {
        context.checkSelfPermission(Manifest.permission.FOREGROUND_SERVICE) != PackageManager.PERMISSION_GRANTED ->
            ServiceCheckFailure(0)
        runCatching { context.packageManager.getServiceInfo(ComponentName(context, CheckoutService::class.java), 0) }.isFailure ->
            ServiceCheckFailure(1)
        else -> ServiceCheckSuccess
    }
}
