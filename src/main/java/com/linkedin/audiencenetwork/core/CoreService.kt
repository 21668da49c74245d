package com.linkedin.audiencenetwork.core

import android.net.ConnectivityManager

/**
 * Callers pair each addNetworkCallback with removeNetworkCallback to stop notifications.
 * fetchBidderToken suspends and may return null, so a missing token must be handled.
 */
interface CoreService : Service {

    /**
     * Adds a given [ConnectivityManager.NetworkCallback] to the subscribers to be notified
     * on application's network connectivity status.
     *
     */
    fun addNetworkCallback(callback: ConnectivityManager.NetworkCallback)

    /**
     * Removes a given [ConnectivityManager.NetworkCallback] from the subscribers thus stopping notifications on
     * application's network connectivity status.
     *
     */
    fun removeNetworkCallback(callback: ConnectivityManager.NetworkCallback)

    /**
     * Adds a callback method to be invoked for app component callbacks.
     *
     */
    fun addAppComponentCallback(callback: () -> Unit)

    /**
     * Fetches the bidder token.
     */
    suspend fun fetchBidderToken(): String?
}
