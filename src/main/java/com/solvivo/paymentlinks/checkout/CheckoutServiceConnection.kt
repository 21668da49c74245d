/*
 * Links CheckoutActivity to the checkout service. On connect it stores the binder and gives the
 * service the activity's lifecycle helper as its state; on disconnect it unbinds and clears the
 * activity's connection, binder and intent.
 */
package com.solvivo.paymentlinks.checkout

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import com.solvivo.paymentlinks.CheckoutActivity
import com.solvivo.paymentlinks.Logger
import com.solvivo.paymentlinks.constants.LogEvent

internal class CheckoutServiceConnection(private val activity: CheckoutActivity) : ServiceConnection {
    override fun onServiceConnected(name: ComponentName, service: IBinder) {
        // The cast throws ClassCastException if the service returns any binder other than
        // CheckoutBinder.
        val binder = service as CheckoutBinder
        activity.binder = binder
        binder.service.serviceState = activity.lifecycleHelper
        Logger.log(LogEvent.LogCheckoutForegroundServiceStart)
    }
    override fun onServiceDisconnected(name: ComponentName) {
        activity.serviceConnection?.let { activity.unbindService(it) }
        activity.serviceConnection = null
        activity.binder = null
        activity.serviceIntent = null
    }
}
