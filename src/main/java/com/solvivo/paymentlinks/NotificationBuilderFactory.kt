/*
 * Builds a new notification builder for the checkout service on each call, on a fixed channel id,
 * using the app's own icon. It is high priority, ongoing and silent.
 */
package com.solvivo.paymentlinks

import androidx.core.app.NotificationCompat
import androidx.core.graphics.drawable.IconCompat

internal class NotificationBuilderFactory(private val service: CheckoutService) : () -> NotificationCompat.Builder {
    override fun invoke(): NotificationCompat.Builder = NotificationCompat.Builder(service.applicationContext, "ac_checkout_service_channel_id")
        .setLargeIcon(IconCompat.createWithResource(service.applicationContext, service.applicationInfo.icon).toIcon(service.applicationContext))
        .setSmallIcon(R.drawable.ic_checkout)
        .setPriority(NotificationCompat.PRIORITY_HIGH)
        .setOngoing(true)
        .setSilent(true)
}
