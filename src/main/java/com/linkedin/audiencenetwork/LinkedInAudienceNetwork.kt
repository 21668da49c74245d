package com.linkedin.audiencenetwork

import android.content.Context
import com.linkedin.audiencenetwork.core.CoreServiceProvider
import com.linkedin.audiencenetwork.core.internal.ServiceUtils
import com.linkedin.audiencenetwork.core.logging.LogcatLoggingLevel
import com.linkedin.audiencenetwork.core.logging.Logger
import com.linkedin.audiencenetwork.core.networking.NetworkService
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * Entry point of the SDK. Its APIs depend on the core services, so they can only be used after
 * [initialize] has completed successfully.
 */
object LinkedInAudienceNetwork {

    /**
     * Initialize this [LinkedInAudienceNetwork] object so that it will be ready for subsequent use
     * by the `client` (which refers to the component of the same app with SDK embedded).
     *
     * This is a wrapper around the function (with the same name) of other signature for convenience of use by clients, and will configure the SDK with (1) logging disabled, (2) graceful SDK crash handling enabled, and (3) the "LanSdk" logging tag prefix.
     *
     * @param appContext non-null Context from the Android app that SDK is embedded in.
     * @param clientVersion non-null String that specifies the version of the client.
     * @param clientApiKey non-null String that specifies the LAN platform api key of the client.
     * @param complete non-null callback function that will return `true` if the initialization was completed successfully, and `false` otherwise. This is called from main thread.
     */
    fun initialize(
        appContext: Context,
        clientVersion: String,
        clientApiKey: String,
        complete: (Boolean) -> Unit
    ): Unit =
        initialize(
            appContext,
            clientVersion,
            clientApiKey,
            null,
            Dispatchers.Default,
            Dispatchers.Main,
            Dispatchers.IO,
            LogcatLoggingLevel.DISABLED,
            true,
            "LanSdk",
            complete
        )

    /**
     * Initialize this [LinkedInAudienceNetwork] object so that it will be ready for subsequent use
     * by the `client` (which refers to the component of the same app with SDK embedded).
     *
     * @param appContext non-null Context from the Android app that SDK is embedded in.
     * @param clientVersion non-null String that specifies the version of the client.
     * @param clientApiKey non-null String that specifies the LAN platform api key of the client.
     * @param customNetworkServiceImpl optional custom [NetworkService] implementation
     * @param defaultCoroutineContext context used for the SDK's background work
     * @param mainCoroutineContext context used to call [complete]
     * @param ioCoroutineContext context used for the SDK's I/O work
     * @param logcatLoggingLevel the logging level to use for logcat
     * @param handleSdkCrashesGracefully whether SDK crashes should be handled gracefully; it is
     * default to be `true`
     * @param prefixTag prefix for the logging tags
     * @param complete non-null callback function that will return `true` if the initialization was
     * completed successfully, and `false` otherwise. This is called on [mainCoroutineContext].
     */
    fun initialize(
        appContext: Context,
        clientVersion: String,
        clientApiKey: String,
        customNetworkServiceImpl: NetworkService? = null,
        defaultCoroutineContext: CoroutineContext = Dispatchers.Default,
        mainCoroutineContext: CoroutineContext = Dispatchers.Main,
        ioCoroutineContext: CoroutineContext = Dispatchers.IO,
        logcatLoggingLevel: LogcatLoggingLevel = LogcatLoggingLevel.DISABLED,
        handleSdkCrashesGracefully: Boolean = true,
        prefixTag: String,
        complete: (Boolean) -> Unit
    ) {
        // 首先吧参数保存起来，后续调用shutdown()的时候会从这些保存的context参数中重新拿出来初始化shutdown的进程
        this.defaultCoroutineContext = defaultCoroutineContext
        // These overwrite the contexts on every call, even when the SDK turns out to be
        // initialized already, so shutdown() and later callbacks use the most recently passed
        // contexts.
        this.ioCoroutineContext = ioCoroutineContext
        this.mainCoroutineContext = mainCoroutineContext

        // Initialization runs asynchronously, so this function returns before the result is known;
        // the result arrives only through complete.
        CoroutineScope(defaultCoroutineContext).launch {
            // 在做initialization之前考虑先看一下已经initialized没有，不要重复做（防御性编程）
            if (isInitialized) {
                getLogger()?.info("LinkedInAudienceNetwork", {
                    "initialize(): Already initialized!"
                })
                // An already initialized SDK reports true and ignores the new client values and
                // options.
                withContext(mainCoroutineContext) {
                    complete(true)
                }
                return@launch
            }

            // Initialize the core service provider and wait for its result
            val isLANSDKInitialized = suspendCancellableCoroutine<Boolean> { cont ->
                CoreServiceProvider.initialize(
                    appContext,
                    clientVersion,
                    clientApiKey,
                    customNetworkServiceImpl,
                    defaultCoroutineContext,
                    mainCoroutineContext,
                    ioCoroutineContext,
                    logcatLoggingLevel,
                    handleSdkCrashesGracefully,
                    prefixTag
                ) { isLANSDKInitialized ->
                    CoroutineScope(defaultCoroutineContext).launch {
                        // Resuming only while the continuation is active avoids resuming one that
                        // was cancelled meanwhile. Launching on defaultCoroutineContext means the
                        // callback's own thread does not matter.
                        if (cont.isActive) {
                            cont.resume(isLANSDKInitialized, null)
                        }
                    }
                }
            }

            if (!isLANSDKInitialized) {
                getLogger()?.warn("LinkedInAudienceNetwork", {
                    "initialize(): Failed (reason: \'isLANSDKInitialized\' is false)"
                })
            } else {
                // The token is fetched only after success; on failure bidderToken keeps its
                // previous value, which is null if no earlier initialization succeeded.
                bidderToken = fetchBidderToken()
                getLogger()?.info("LinkedInAudienceNetwork", {
                    "initialize(): Success!"
                })
            }

            // Complete the initialize request, using the Main coroutineContext
            withContext(mainCoroutineContext) {
                complete(isLANSDKInitialized)
            }
        }
    }

    /**
     * Initialize just enough of the SDK for it to shutdown properly.
     *
     * If the SDK is not initialized yet, it is initialized with placeholder client values first.
     *
     * @param appContext See [initialize]:[appContext]
     *
     * @return `true` if the SDK was already initialized, otherwise the result of the
     * initialization
     */
    internal suspend fun initializeForShutdown(
        appContext: Context
    ): Boolean = suspendCancellableCoroutine { cont ->
        if (isInitialized) {
            ServiceUtils.initializeForShutdown(appContext, false)
            if (cont.isActive) {
                cont.resume(true, null)
            }
        } else {
            // The flag is true only while the placeholder initialization runs and is set back to
            // false once it completes.
            ServiceUtils.initializeForShutdown(appContext, true)
            val defaultClientVersion = "fakeClientVersion"
            val defaultClientApiKey = "fakeClientApiKey"
            // The short initialize overload resets the saved contexts to the Dispatchers defaults.
            // It also sets defaultCoroutineContext, which the callback below relies on.
            initialize(appContext, defaultClientVersion, defaultClientApiKey) { isInitialized ->
                CoroutineScope(defaultCoroutineContext).launch {
                    ServiceUtils.initializeForShutdown(appContext, false)
                    if (cont.isActive) {
                        cont.resume(isInitialized, null)
                    }
                }
            }
        }
    }

    val version: String
        get() = CoreServiceProvider.version

    /**
     * Written from a background coroutine and read from any thread through getBidderToken().
     */
    @Volatile
    private var bidderToken: String? = null

    /**
     * Get the [bidderToken] that was fetched during a successful [initialize], or `null` if none
     * is available.
     */
    fun getBidderToken(): String? =
        bidderToken

    private suspend fun fetchBidderToken(): String? {
        return withContext(defaultCoroutineContext) {
            val service = CoreServiceProvider.service
            if (service == null) {
                getLogger()?.warn("LinkedInAudienceNetwork", {
                    "getBidderToken(): CoreService is not available!"
                })
                null
            } else {
                service.fetchBidderToken()
            }
        }
    }

    /**
     * Reading any of these before initialize() or shutdown() assigns them throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var ioCoroutineContext: CoroutineContext
    private lateinit var defaultCoroutineContext: CoroutineContext
    private lateinit var mainCoroutineContext: CoroutineContext

    /**
     * Returns null until CoreServiceProvider has a component, so log calls made before then are
     * skipped.
     */
    internal fun getLogger(): Logger? {
        return CoreServiceProvider.component?.logcatLogger
    }

    /**
     * See [initialize] for details about when this will be `true` and when this will be `false`
     */
    val isInitialized: Boolean
        get() = CoreServiceProvider.isInitialized()

    fun shutdown(appContext: Context, complete: (Boolean) -> Unit) {
        // make sure we have the necessary coroutine contexts to run properly
        // If not set yet, then set them to the default.
        if (!::defaultCoroutineContext.isInitialized) {
            // shutdown() may run before any initialize(), so it supplies defaults for the two
            // contexts it needs. Contexts already set by initialize() are kept.
            defaultCoroutineContext = Dispatchers.Default
        }
        if (!::mainCoroutineContext.isInitialized) {
            mainCoroutineContext = Dispatchers.Main
        }

        CoroutineScope(defaultCoroutineContext).launch {
            getLogger()?.info("LinkedInAudienceNetwork", {
                "shutdown() called"
            })
            // Without a prior initialize(), this first brings the SDK up with placeholder client
            // values so that the core services can be shut down.
            val isInitializedForShutdown = initializeForShutdown(appContext)
            getLogger()?.info("LinkedInAudienceNetwork", {
                "shutdown() > isInitializedForShutdown? $isInitializedForShutdown"
            })
            if (isInitializedForShutdown) {
                // complete is called directly from CoreServiceProvider's callback, without
                // switching to mainCoroutineContext. Only the failure branch switches explicitly.
                CoreServiceProvider.shutdown(appContext) { isShutdown ->
                    complete(isShutdown)
                }
            } else {
                withContext(mainCoroutineContext) {
                    complete(false)
                }
            }
        }
    }
}
