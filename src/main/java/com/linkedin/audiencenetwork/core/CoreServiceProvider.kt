/*
 * Bootstraps the SDK's core object graph and exposes it through a process-wide singleton provider.
 * initialize stores the coroutine contexts, then, on a coroutine in the default context, picks a
 * NetworkService (the caller's or one built by NetworkServiceProvider) and hands it to
 * initCoreAndMarkCompletion. That method builds the Dagger CoreComponent under the mutex and
 * starts the network, authentication and core services. All shared state lives in coreComponent:
 * isInitialized, service and getLogger read through it, so they report nothing until a component
 * exists and its CoreService has finished initializing. shutdown may run initialize itself first,
 * then stops the services and clears coreComponent; completion callbacks run on the main context.
 */
package com.linkedin.audiencenetwork.core

import android.content.Context
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.linkedin.audiencenetwork.core.internal.ServiceUtils
import com.linkedin.audiencenetwork.core.internal.bindings.CoreComponent
import com.linkedin.audiencenetwork.core.internal.bindings.DaggerCoreComponent
import com.linkedin.audiencenetwork.core.logging.LogcatLoggingLevel
import com.linkedin.audiencenetwork.core.logging.Logger
import com.linkedin.audiencenetwork.core.networking.NetworkService
import com.linkedin.audiencenetwork.networking.NetworkServiceProvider
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * The [CoreServiceProvider] responsible for bootstrapping the [ServiceProvider] instances and their
 * corresponding [Service] via dependency injection. The actual dependency injection is done via Dagger in the /bindings
 * package and it's bootstrapped into this [CoreServiceProvider] via the [CoreComponent].
 */
public object CoreServiceProvider : ServiceProvider<Service> {
    /**
     * Guards the null check and creation of coreComponent, so concurrent initialize calls build at
     * most one component.
     */
    internal val mutex: Mutex = Mutex()

    @Volatile
    internal var coreComponent: CoreComponent? = null
    public val component: CoreComponent? get() = coreComponent

    public val version: String get() = "0.0.6"

    /**
     * Set by the long initialize overload before any coroutine starts; shutdown substitutes
     * Dispatchers.Default and Dispatchers.Main when initialize never ran, because reading an unset
     * lateinit throws.
     */
    internal lateinit var defaultCoroutineContext: CoroutineContext
    internal lateinit var mainCoroutineContext: CoroutineContext
    /**
     * Holds either the caller's custom implementation or the one created by
     * NetworkServiceProvider; it stays null only if neither is available, and initialize then
     * reports failure.
     */
    internal var networkServiceImpl: NetworkService? = null

    override fun initialize(
        appContext: Context,
        clientVersion: String,
        clientApiKey: String,
        complete: (success: Boolean) -> Unit
    ) {
        // Delegates with defaults: standard dispatchers, no custom network service, logcat output
        // disabled, SDK crashes handled gracefully and the tag prefix "LanSdk".
        initialize(
            appContext,
            clientVersion,
            clientApiKey,
            customNetworkServiceImpl = null,
            defaultCoroutineContext = Dispatchers.Default,
            mainCoroutineContext = Dispatchers.Main,
            ioCoroutineContext = Dispatchers.IO,
            logcatLoggingLevel = LogcatLoggingLevel.DISABLED,
            handleSdkCrashesGracefully = true,
            prefixTag = "LanSdk",
            complete
        )
    }

    override fun initialize(
        appContext: Context,
        clientVersion: String,
        clientApiKey: String,
        customNetworkServiceImpl: NetworkService?,
        defaultCoroutineContext: CoroutineContext,
        mainCoroutineContext: CoroutineContext,
        ioCoroutineContext: CoroutineContext,
        logcatLoggingLevel: LogcatLoggingLevel,
        handleSdkCrashesGracefully: Boolean,
        prefixTag: String,
        complete: (success: Boolean) -> Unit
    ) {
        // Stored before launching, so shutdown and later calls reuse the same contexts.
        this.mainCoroutineContext = mainCoroutineContext
        this.defaultCoroutineContext = defaultCoroutineContext

        CoroutineScope(defaultCoroutineContext).launch {
            // A repeated call after success reports true without rebuilding anything; the check
            // only sees a component whose CoreService has finished initializing.
            if (isInitialized()) {
                getLogger()?.info(CoreServiceProvider::class.simpleName) {
                    "initialize(): Already initialized!"
                }
                withContext(mainCoroutineContext) {
                    complete(/* success = */ true)
                }
                return@launch
            }

            // One Gson instance is shared by the network service and the Dagger graph.
            val gson = GsonBuilder().create()
            networkServiceImpl =
                customNetworkServiceImpl ?: NetworkServiceProvider.createNetworkService(
                    appContext,
                    gson,
                    defaultCoroutineContext,
                    mainCoroutineContext,
                    ioCoroutineContext
                )

            // Copied to a local so the smart cast to non-null holds, since the field is a mutable
            // var.
            val networkService = networkServiceImpl
            if (networkService == null) {
                getLogger()?.warn(CoreServiceProvider::class.simpleName) {
                    "initialize(): Failed (reason: no implementation found for the 'NetworkService')"
                }
                withContext(mainCoroutineContext) {
                    complete(/* success = */ false)
                }
            } else {
                initCoreAndMarkCompletion(
                    appContext,
                    clientVersion,
                    clientApiKey,
                    networkService,
                    defaultCoroutineContext,
                    mainCoroutineContext,
                    ioCoroutineContext,
                    logcatLoggingLevel,
                    handleSdkCrashesGracefully,
                    gson,
                    prefixTag,
                    complete
                )
            }
        }
    }

    /**
     * Returns null and logs an error until isInitialized is true; that log is itself dropped when
     * no component exists yet.
     */
    public override val service: CoreService?
        get() {
            return if (isInitialized()) {
                coreComponent?.coreService
            } else {
                getLogger()?.error(CoreServiceProvider::class.simpleName) {
                    "'getService()' called before 'initialize()' success!"
                }
                null
            }
        }

    /**
     * Returns true only when a component exists and its CoreService reports initialized; a missing
     * CoreService or one still initializing yields false.
     */
    public override fun isInitialized(): Boolean {
        var isInitialized = false
        coreComponent?.let {
            isInitialized = (it.coreService?.isInitialized()) ?: false
        }
        return isInitialized
    }

    public override fun shutdown(
        appContext: Context,
        complete: (success: Boolean) -> Unit
    ) {
        // shutdown may be called before initialize, so any missing context falls back to a
        // standard dispatcher.
        if (!this::defaultCoroutineContext.isInitialized) {
            defaultCoroutineContext = Dispatchers.Default
        }
        if (!this::mainCoroutineContext.isInitialized) {
            mainCoroutineContext = Dispatchers.Main
        }

        CoroutineScope(defaultCoroutineContext).launch {
            getLogger()?.info(CoreServiceProvider::class.simpleName) {
                "shutdown() called"
            }

            // initializes the SDK with placeholder credentials first if it is not initialized yet
            val shutdownCoroutineContext = defaultCoroutineContext
            // Suspends until the provider is usable. If it is already initialized, it resumes at
            // once with true; otherwise it runs initialize and resumes with that result.
            // ServiceUtils.initializeForShutdown is told whether that extra initialize was needed,
            // and the isActive checks stop a cancelled continuation from being resumed.
            val isInitializedForShutdown = suspendCancellableCoroutine<Boolean> { continuation ->
                if (isInitialized()) {
                    ServiceUtils.initializeForShutdown(appContext, false)
                    if (continuation.isActive) {
                        continuation.resume(true, null)
                    }
                } else {
                    ServiceUtils.initializeForShutdown(appContext, true)
                    // The callback runs on the main context, so the continuation is resumed from a
                    // new coroutine on the captured default context.
                    initialize(appContext, "fakeClientVersion", "fakeClientApiKey") { success ->
                        CoroutineScope(shutdownCoroutineContext).launch {
                            if (continuation.isActive) {
                                continuation.resume(success, null)
                            }
                        }
                    }
                }
            }
            getLogger()?.info(CoreServiceProvider::class.simpleName) {
                "shutdown() > isInitializedForShutdown? $isInitializedForShutdown"
            }

            // When initialization failed there is nothing to stop, so coreComponent is left
            // unchanged and complete reports false.
            if (isInitializedForShutdown) {
                // Stops services in the order core, authentication, network, clears the key-value
                // store, then shuts down telemetry; setting coreComponent to null afterwards makes
                // isInitialized false and lets a later initialize build a fresh graph.
                coreComponent?.let {
                    it.coreService?.shutdown()
                    it.authenticationService?.shutdown()
                    it.networkService?.shutdown()

                    it.keyValueStore?.clear()
                    it.telemetryService?.shutdown()
                }
                coreComponent = null
            }

            withContext(mainCoroutineContext) {
                complete(isInitializedForShutdown)
            }
        }
    }

    /**
     * Builds the component, then starts its services in the order network, authentication, core.
     * Only CoreService's result drives complete; the other initialize callbacks are ignored.
     */
    internal suspend fun initCoreAndMarkCompletion(
        appContext: Context,
        clientVersion: String,
        clientApiKey: String,
        networkServiceImpl: NetworkService,
        defaultCoroutineContext: CoroutineContext,
        mainCoroutineContext: CoroutineContext,
        ioCoroutineContext: CoroutineContext,
        logcatLoggingLevel: LogcatLoggingLevel,
        handleSdkCrashesGracefully: Boolean,
        gson: Gson,
        prefixTag: String,
        complete: (success: Boolean) -> Unit
    ) {
        withContext(defaultCoroutineContext) {
            // The lock makes the check and the creation atomic, so racing initialize calls share
            // one component; an existing component is reused and the arguments of this call are
            // then ignored.
            mutex.withLock {
                if (coreComponent == null) {
                    coreComponent = DaggerCoreComponent.factory().create(
                        appContext,
                        clientVersion,
                        clientApiKey,
                        networkServiceImpl,
                        defaultCoroutineContext,
                        mainCoroutineContext,
                        ioCoroutineContext,
                        logcatLoggingLevel,
                        handleSdkCrashesGracefully,
                        gson,
                        prefixTag
                    )
                }
            }
            coreComponent?.let { coreComponent ->
                // initialize NetworkService
                NetworkServiceProvider.inject(
                    networkServiceImpl,
                    coreComponent.liUncaughtExceptionHandler,
                    coreComponent.logcatLogger,
                    coreComponent.telemetryService,
                    coreComponent.mutex,
                    coreComponent.clock
                )
                networkServiceImpl.initialize { }

                // initialize AuthenticationService
                coreComponent.authenticationService?.initialize { }

                // initialize CoreService
                // complete() is called on the main context once the CoreService initialization finishes
                coreComponent.coreService?.initialize { success ->
                    CoroutineScope(defaultCoroutineContext).launch {
                        if (success) {
                            getLogger()?.info(CoreServiceProvider::class.simpleName) {
                                "initialize(): Success!"
                            }
                        } else {
                            getLogger()?.warn(CoreServiceProvider::class.simpleName) {
                                "initialize(): Failed (reason: 'CoreService` initialization failed)"
                            }
                        }
                        withContext(mainCoroutineContext) {
                            complete(success)
                        }
                    }
                }
            } ?: run {
                // Reached when coreComponent is null by the time it is read after the lock.
                getLogger()?.info(CoreServiceProvider::class.simpleName) {
                    "initialize(): Failed (reason: 'CoreComponent' creation failed)"
                }
                withContext(mainCoroutineContext) {
                    complete(/* success = */ false)
                }
            }
        }
    }

    /**
     * Returns null before initialization and after shutdown, so every logging call uses ?. and is
     * silently skipped then.
     */
    internal fun getLogger(): Logger? {
        return coreComponent?.logcatLogger
    }
}
