/*
 * Exposes connectivity as a StateFlow of 0 or 1. The value is seeded from the active network at
 * construction, then updated by a default-network callback that init registers and release
 * unregisters.
 */
package com.solvivo.paymentlinks.diagnostics

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** Follows the default network: state is 1 while it is connected, 0 otherwise. */
class NetworkObserver(context: Context) {
    private val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    /**
     * Seeding gives a value at once, without waiting for a callback; with no active network the
     * state starts at 0.
     */
    private val mutableState = MutableStateFlow(if (connectivityManager.activeNetworkInfo?.isConnected == true) 1 else 0)
    val state: StateFlow<Int> = mutableState

    private val callback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            mutableState.value = 1
        }

        override fun onLost(network: Network) {
            mutableState.value = 0
        }
    }

    init {
        connectivityManager.registerDefaultNetworkCallback(callback)
    }

    fun release() = connectivityManager.unregisterNetworkCallback(callback)
}
