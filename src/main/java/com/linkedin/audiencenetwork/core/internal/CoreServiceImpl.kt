/*
 * Keeps the core service's lifecycle state and shares one platform network callback among any
 * number of caller callbacks. addNetworkCallback registers that callback with ConnectivityManager
 * when the first user arrives, and removeNetworkCallback unregisters it when the last user leaves.
 * Each platform event is passed on to every user. initialize and shutdown run in coroutines under
 * the injected mutex, so they toggle the initialized flag one at a time. fetchBidderToken builds a
 * token on the IO context and reports a telemetry event. Lifecycle changes are asynchronous:
 * isInitialized reflects them only after their coroutine has taken the mutex.
 */
package com.linkedin.audiencenetwork.core.internal

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.ConnectivityManager.NetworkCallback
import android.net.LinkProperties
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build

import androidx.annotation.RequiresApi
import androidx.annotation.RequiresPermission

import com.linkedin.audiencenetwork.core.CapabilitiesHelper
import com.linkedin.audiencenetwork.core.CoreService
import com.linkedin.audiencenetwork.core.CoreServiceProvider
import com.linkedin.audiencenetwork.core.CoroutineContextType
import com.linkedin.audiencenetwork.core.ModuleType
import com.linkedin.audiencenetwork.core.internal.data.BidderTokenProvider
import com.linkedin.audiencenetwork.core.logging.Logger
import com.linkedin.audiencenetwork.core.telemetry.TelemetryEvent
import com.linkedin.audiencenetwork.core.telemetry.TelemetryEventSeverity
import com.linkedin.audiencenetwork.core.telemetry.TelemetryEventType

import java.util.Collections
import java.util.LinkedHashSet

import javax.inject.Inject

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * The mutex is used only by initialize and shutdown. The set's own lock guards the
 * network-callback users, so the two kinds of locking never nest.
 */
internal class CoreServiceImpl @Inject constructor(
    private val appContext: Context,
    @ModuleType("CORE_MODULE")
    private val logger: Logger,
    @CoroutineContextType("DEFAULT_COROUTINE_CONTEXT")
    private val defaultCoroutineContext: CoroutineContext,
    @CoroutineContextType("IO_COROUTINE_CONTEXT")
    private val ioCoroutineContext: CoroutineContext,
    @CoroutineContextType("MAIN_COROUTINE_CONTEXT")
    private val mainCoroutineContext: CoroutineContext,
    private val mutex: Mutex,
    private val connectivityManager: ConnectivityManager,
    private val capabilitiesHelper: CapabilitiesHelper,
) : CoreService {

    /**
     * Written only under the mutex but read without it by isInitialized, so it is volatile to make
     * writes from coroutine threads visible to any reader.
     */
    @Volatile
    private var isCoreServiceInitialized = false

    /**
     * Holds only the most recent callback from addAppComponentCallback, and shutdown unregisters
     * only this one.
     */
    private var appComponentCallback: AppComponentCallback? = null

    /**
     * Assigned before either registration is attempted, and only unregisterNetworkCallback sets it
     * back to null. A non-null value therefore means it was built, not that the platform accepted
     * it.
     */
    private var networkCallback: NetworkCallback? = null

    /**
     * Insertion-ordered, so users are notified in the order they were added. Iterating a
     * synchronized set still needs a manual lock, so every forwarding method below wraps its loop
     * in synchronized(networkCallbackUsers).
     */
    private val networkCallbackUsers = Collections.synchronizedSet(LinkedHashSet<NetworkCallback>())

    @RequiresPermission(Manifest.permission.ACCESS_NETWORK_STATE)
    private fun registerNetworkCallback() {
        logger.debug(TAG, { "registerNetworkCallback() called" })
        // A null answer from isPermissionGranted counts as not granted, because only an explicit
        // true passes this check.
        if (capabilitiesHelper.isPermissionGranted(Manifest.permission.ACCESS_NETWORK_STATE) != true) {
            logger.debug(TAG, { "Missing permission '${Manifest.permission.ACCESS_NETWORK_STATE}', returning..." })
            return
        }

        // Each override calls super, logs, then forwards the same arguments to every current user.
        networkCallback = object : NetworkCallback() {
            override fun onAvailable(network: Network) {
                super.onAvailable(network)

                logger.debug(TAG, { "NetworkCallback#onAvailable(network: $network) called" })
                // Users are called while this lock is held, so a user that adds or removes a
                // callback inside its handler changes the set during this iteration.
                synchronized(networkCallbackUsers) {
                    for (networkCallbackUser in networkCallbackUsers) {
                        networkCallbackUser.onAvailable(network)
                    }
                }
            }

            @RequiresApi(Build.VERSION_CODES.Q)
            override fun onBlockedStatusChanged(network: Network, blocked: Boolean) {
                super.onBlockedStatusChanged(network, blocked)

                logger.debug(TAG, { "NetworkCallback#onBlockedStatusChanged(network: $network, blocked: $blocked) called" })
                // A runtime check alongside the annotation, so users are called only on Q or
                // later.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    synchronized(networkCallbackUsers) {
                        for (networkCallbackUser in networkCallbackUsers) {
                            networkCallbackUser.onBlockedStatusChanged(network, blocked)
                        }
                    }
                }
            }

            @SuppressLint("NewApi")
            override fun onCapabilitiesChanged(
                network: Network,
                networkCapabilities: NetworkCapabilities,
            ) {
                super.onCapabilitiesChanged(network, networkCapabilities)

                logger.debug(TAG, { "NetworkCallback#onCapabilitiesChanged(network: $network, networkCapabilities: $networkCapabilities) called" })
                synchronized(networkCallbackUsers) {
                    for (networkCallbackUser in networkCallbackUsers) {
                        networkCallbackUser.onCapabilitiesChanged(
                            network,
                            networkCapabilities,
                        )
                    }
                }
            }

            override fun onLinkPropertiesChanged(
                network: Network,
                linkProperties: LinkProperties,
            ) {
                super.onLinkPropertiesChanged(network, linkProperties)

                logger.debug(TAG, { "NetworkCallback#onLinkPropertiesChanged(network: $network, linkProperties: $linkProperties) called" })
                synchronized(networkCallbackUsers) {
                    for (networkCallbackUser in networkCallbackUsers) {
                        networkCallbackUser.onLinkPropertiesChanged(network, linkProperties)
                    }
                }
            }

            override fun onLosing(network: Network, maxMsToLive: Int) {
                super.onLosing(network, maxMsToLive)

                logger.debug(TAG, { "NetworkCallback#onLosing(network: $network, maxMsToLive: $maxMsToLive) called" })
                synchronized(networkCallbackUsers) {
                    for (networkCallbackUser in networkCallbackUsers) {
                        networkCallbackUser.onLosing(network, maxMsToLive)
                    }
                }
            }

            override fun onLost(network: Network) {
                super.onLost(network)

                logger.debug(TAG, { "NetworkCallback#onLost(network: $network) called" })
                synchronized(networkCallbackUsers) {
                    for (networkCallbackUser in networkCallbackUsers) {
                        networkCallbackUser.onLost(network)
                    }
                }
            }

            override fun onUnavailable() {
                super.onUnavailable()

                logger.debug(TAG, { "NetworkCallback#onUnavailable() called" })
                synchronized(networkCallbackUsers) {
                    for (networkCallbackUser in networkCallbackUsers) {
                        networkCallbackUser.onUnavailable()
                    }
                }
            }
        }

        // The default-network registration is tried first. Only if it returns false is the
        // callback registered for Wi-Fi networks, and in that case users then see events only for
        // Wi-Fi networks.
        if (!registerNetworkCallbackForApi24Plus()) {
            registerNetworkCallbackForApi21Plus()
        }
    }

    /**
     * Register the default network-related callback. We use this for API 24+.
     *
     * @return 'true' if the operation succeeded, and false otherwise.
     */
    @RequiresApi(Build.VERSION_CODES.N)
    @RequiresPermission(Manifest.permission.ACCESS_NETWORK_STATE)
    private fun registerNetworkCallbackForApi24Plus(): Boolean {
        // Stays false when networkCallback is null, because the let block never runs then.
        var didSucceed = false
        try {
            networkCallback?.let {
                connectivityManager.registerDefaultNetworkCallback(it)
                didSucceed = true
            }
        } catch (e: SecurityException) {
            // On Android 11, a platform bug can make
            // connectivityManager.registerDefaultNetworkCallback throw a SecurityException.
            logger.warn(TAG, {
                "Android 11 Security exception bug when calling 'connectivityManager.registerDefaultNetworkCallback'"
            }, e)
        } catch (e: Exception) {
            logger.warn(
                TAG,
                {
                    "Exception when calling 'connectivityManager.registerDefaultNetworkCallback'"
                },
                e,
            )
        }
        return didSucceed
    }

    /**
     * Register a network callback for Wi-Fi networks; fallback when the default network callback
     * could not be registered.
     */
    @RequiresPermission(Manifest.permission.ACCESS_NETWORK_STATE)
    private fun registerNetworkCallbackForApi21Plus() {
        try {
            networkCallback?.let {
                // The request carries only TRANSPORT_WIFI, so networks on other transports do not
                // reach this callback.
                connectivityManager.registerNetworkCallback(
                    NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                        .build(),
                    it,
                )
            }
        } catch (e: Exception) {
            logger.warn(
                TAG,
                { "Exception when calling 'connectivityManager.registerNetworkCallback'" },
                e,
            )
        }
    }

    /**
     * Unregister the existing network callback.
     */
    private fun unregisterNetworkCallback() {
        // Does nothing when no callback is held. The reference is cleared even when unregistering
        // throws, so the next first user builds and registers a new one.
        networkCallback?.let { callback ->
            try {
                connectivityManager.unregisterNetworkCallback(callback)
            } catch (e: Exception) {
                logger.warn(
                    TAG,
                    { "Exception when calling 'connectivityManager.unregisterNetworkCallback()'" },
                    e,
                )
            }
            networkCallback = null
        }
    }

    override fun addAppComponentCallback(callback: () -> Unit) {
        // Each call replaces the stored reference. An earlier callback stays registered with the
        // application context but is no longer reachable for shutdown.
        val appComponentCallback = AppComponentCallback(callback, logger, defaultCoroutineContext)
        this.appComponentCallback = appComponentCallback
        appContext.applicationContext.registerComponentCallbacks(appComponentCallback)
    }

    @RequiresPermission(Manifest.permission.ACCESS_NETWORK_STATE)
    override fun addNetworkCallback(callback: NetworkCallback) {
        logger.debug(TAG, { "addNetworkCallback(callback: $callback) called" })

        // The shared platform callback is registered only when the first user arrives and none is
        // registered yet (initialize() may have registered it). Adding the same callback again
        // leaves the size unchanged. If registration is skipped for lack of permission, later
        // additions (size above one) do not retry it. The set's lock makes the add and the check
        // one step, so concurrent first users cannot both miss the size of one.
        synchronized(networkCallbackUsers) {
            networkCallbackUsers.add(callback)
            if (networkCallbackUsers.size == 1 && networkCallback == null) {
                registerNetworkCallback()
            }
        }
    }

    override suspend fun fetchBidderToken(): String? {
        // The whole body runs on the IO context, so a caller on any dispatcher suspends rather
        // than blocks. A new provider is built on every call, so nothing is cached between
        // fetches.
        return withContext(ioCoroutineContext) {
            val bidderTokenProvider =
                BidderTokenProvider(logger, appContext, ioCoroutineContext)
            val token = bidderTokenProvider.fetchBase64EncodedBidderToken()
            // The event is reported only when the component and its telemetry service both exist.
            // Otherwise the token is still returned without a report.
            CoreServiceProvider.component?.telemetryService
                ?.reportEvent(
                    TelemetryEvent(
                        TelemetryEventType.BIDDER_TOKEN_GENERATION_COMPLETE,
                        TelemetryEventSeverity.INFO,
                        System.currentTimeMillis(),
                        "Successfully generated Base64 encoded bidder token: $token",
                    ),
                    true,
                )
            return@withContext token
        }
    }

    @SuppressLint("MissingPermission")
    override fun initialize(complete: (Boolean) -> Unit) {
        logger.debug(TAG, { "initialize() called" })
        // Returns at once; the outcome arrives later through complete. The log line is repeated
        // inside the coroutine so the moment it actually runs can be told apart from the call.
        CoroutineScope(defaultCoroutineContext).launch {
            logger.debug(TAG, { "initialize() called" })
            // The mutex orders this with shutdown. A repeat call after success skips registration
            // and still reports true.
            mutex.withLock {
                if (isCoreServiceInitialized) {
                    logger.debug(TAG, { "Already initialized!" })
                } else {
                    var initializeScenarioName = ""
                    // In the for_shutdown scenario no network callback is registered, yet the
                    // service is still marked initialized.
                    if (ServiceUtils.isInitializedForShutdown(appContext)) {
                        initializeScenarioName = "for_shutdown"
                    } else {
                        registerNetworkCallback()
                    }
                    isCoreServiceInitialized = true

                    logger.debug(TAG, { "initialize($initializeScenarioName) success? $isCoreServiceInitialized" })
                }

                // complete runs on the main context in both branches and while the mutex is still
                // held, so a shutdown queued behind it waits until complete returns.
                withContext(mainCoroutineContext) {
                    complete(isCoreServiceInitialized)
                }
            }
        }
    }

    /**
     * Read without the mutex, so this can return false while an initialize coroutine is still
     * queued.
     */
    override fun isInitialized(): Boolean {
        return isCoreServiceInitialized
    }

    override fun removeNetworkCallback(callback: NetworkCallback) {
        logger.debug(TAG, { "removeNetworkCallback(callback: $callback) called" })

        // The platform callback is dropped once the last user leaves, so the next first user
        // registers a fresh one. Under the set's lock, as in addNetworkCallback.
        synchronized(networkCallbackUsers) {
            // Removing an unknown callback leaves the set unchanged. If the set is then empty,
            // unregisterNetworkCallback still runs, which does nothing when no callback is held.
            networkCallbackUsers.remove(callback)
            if (networkCallbackUsers.isEmpty()) {
                unregisterNetworkCallback()
            }
        }
    }

    override fun shutdown() {
        // Like initialize, this only launches work. A shutdown and initialize issued back to back
        // run in whichever order their coroutines take the mutex.
        CoroutineScope(defaultCoroutineContext).launch {
            logger.debug(TAG, { "shutdown() called" })
            mutex.withLock {
                isCoreServiceInitialized = false

                // The users are dropped before the platform callback goes. Here clear locks the
                // set only for itself, and unregisterNetworkCallback runs outside that lock.
                networkCallbackUsers.clear()
                unregisterNetworkCallback()
                // The reference is not set to null afterwards, so a later addAppComponentCallback
                // simply overwrites it.
                appComponentCallback?.let {
                    appContext.applicationContext.unregisterComponentCallbacks(it)
                }
            }
        }
    }

    companion object {
        private const val TAG = "CoreServiceImpl"
    }
}
