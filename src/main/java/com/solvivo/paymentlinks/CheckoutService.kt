/*
 * Runs as a short foreground service while a payment is in progress, showing a notification with
 * the host app's name and handing a CheckoutBinder to clients that bind to it. When the system
 * timeout fires, onTimeout sets timedOut and stops the service. onDestroy reports that flag in a
 * stop event, but only once other code has set serviceState.
 */
package com.solvivo.paymentlinks

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.ServiceCompat
import com.solvivo.paymentlinks.checkout.CheckoutBinder
import com.solvivo.paymentlinks.checkout.ServiceState
import com.solvivo.paymentlinks.constants.LogEvent

class CheckoutService : Service() {
    private val binder = CheckoutBinder(this)
    /**
     * Matches labels shaped like a dotted package name; because \S+ also accepts dots, com.a.b.c
     * matches and yields c.
     */
    private val packageNamePattern = Regex("com\\.\\S+\\.\\S+")
    /**
     * The builder is created on the first start and reused by later starts.
     */
    private val notificationBuilder: Lazy<NotificationCompat.Builder> = lazy(NotificationBuilderFactory(this))
    private var timedOut: Boolean = false

    var serviceState: ServiceState? = null

    override fun onBind(intent: Intent?): IBinder {
        return binder
    }

    override fun onCreate() {
        super.onCreate()
        Logger.log(tag = "CheckoutService", message = "Service created.")
    }

    override fun onLowMemory() {
        super.onLowMemory()
        Logger.log(tag = "CheckoutService", message = "Low memory detected!")
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val notificationManager = applicationContext
            .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Creating a channel with the same id on every start is harmless, because Android keeps
        // the existing channel.
        notificationManager.createNotificationChannel(
            NotificationChannel("ac_checkout_service_channel_id", "Checkout", NotificationManager.IMPORTANCE_HIGH)
        )

        val appName = applicationInfo
            .loadLabel(packageManager)
            .toString()
            .let {
                if (packageNamePattern.matches(it)) {
                    // Use the last part of the package as app name
                    // e.g. com.example.app -> app
                    it.substringAfterLast('.')
                } else {
                    it
                }
            }

        val notification: Notification = notificationBuilder.value
            .setContentText("Payment in $appName is in process.")
            .build()

        // Using the same id 3000 for notify and startForeground makes both refer to one
        // notification.
        NotificationManagerCompat
            .from(applicationContext)
            .notify(3000, notification)

        ServiceCompat.startForeground(
            this,
            3000,
            notification,
            ServiceInfo.FOREGROUND_SERVICE_TYPE_SHORT_SERVICE
        )

        // If the system kills the service, it is not restarted.
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        super.onDestroy()
        serviceState?.let {
            Logger.log(logEvent = LogEvent.LogCheckoutForegroundServiceStop(timedOut))
        }
    }

    /**
     * Called when the short-service time limit runs out; timedOut is set before stopSelf so that
     * onDestroy reports the timeout.
     */
    override fun onTimeout(startId: Int, fgsType: Int) {
        super.onTimeout(startId, fgsType)

        Logger.log(tag = "CheckoutService", message = "Service timeout limit reached!")
        timedOut = true
        stopSelf()
    }
}
