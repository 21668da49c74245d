/*
 * Coordinates one SDK instance's runtime status with account linking, in-app web screens,
 * notification polling and event tracking. Status lives in statusFlow. loadConfig fetches the
 * config and then the status, or switches everything to Disabled when the config fetch fails.
 * Later refreshes all follow the same path: statusSource.fetchStatus, then StatusMapper.toStatus,
 * then publishStatus, which decides under linkLock whether link_completed is enqueued. Public
 * actions such as startLinking, engage and the polling methods first check statusFlow, and report
 * SdkDisabled or InvalidState through GartelorLink callbacks instead of acting. shutdown stops the
 * collaborators in sequence and cancels the shared scope last.
 */
package linking

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import androidx.datastore.preferences.core.edit
import link.api.ApiClient
import co.gartelor.link.api.GartelorLink
import co.gartelor.link.api.GartelorLinkError
import co.gartelor.link.api.GartelorLogger
import co.gartelor.link.api.Config
import co.gartelor.link.api.InAppScreenResult
import co.gartelor.link.api.InAppScreenType
import co.gartelor.link.api.PlacementType
import co.gartelor.link.api.Status
import co.gartelor.link.api.debug
import co.gartelor.link.api.error
import co.gartelor.link.api.info
import co.gartelor.link.api.verbose
import co.gartelor.link.core.manager.SdkLifecycleObserver
import foreground.ActivityFinder
import app.http.ApiError
import app.http.ErrorMapper
import app.http.ResponseParseException
import app.inapp.InAppScreenManager
import app.body.SetBooleanPreferenceLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import app.body.NotificationPoller
import app.request.ConfigFetcher
import storage.DataStoreWrapper
import tracking.BrowserPayloads
import tracking.CompletionPayloads
import tracking.EventTracker
import tracking.RewardHubCloseEvent
import tracking.RewardHubOpenEvent
import tracking.ScreenRequest
import java.io.IOException
import java.net.URLEncoder
import java.util.UUID
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.coroutineContext
import kotlin.reflect.KClass

/**
 * Owns the SDK's runtime status and the linking, in-app screen, notification polling
 * and event tracking actions of one SDK instance.
 */
internal class LinkController(
    context: Context,
    internal val scope: CoroutineScope,
    internal val config: Config,
    private val configSource: ConfigFetcher,
    private val statusSource: ApiClient,
    internal val notificationPoller: NotificationPoller,
    internal val tracker: EventTracker,
    internal val storedSettings: DataStoreWrapper,
    internal val logger: GartelorLogger,
    extras: LinkedHashMap<String, String>?,
) {
    /**
     * Holds the same map object passed to the constructor, typed read-only, and hands it unchanged
     * to every in-app screen that startLinking and openInAppScreen show.
     */
    private val extras: Map<String, String>? = extras
    /**
     * Registered with the context in init and cleared in shutdown. Its find result decides whether
     * an in-app screen can be hosted at all.
     */
    private val activityFinder: ActivityFinder = ActivityFinder(logger)
    /**
     * A non-null currentScreen means a screen is already showing. Both startLinking and
     * openInAppScreen refuse to open a second one.
     */
    internal val inAppScreens: InAppScreenManager = InAppScreenManager(logger)
    /**
     * Starts at NotInitialized. Every guard in this class reads value once at call time, and only
     * publishStatus and StatusChangeLambda are handed the controller to write it.
     */
    internal val statusFlow = MutableStateFlow<Status>(Status.NotInitialized)
    /**
     * Used only through tryLock in syncStatusIfIdle, so it never makes a caller wait. It is
     * separate from linkLock, which serializes the status writes themselves.
     */
    private val statusLock = Mutex()
    /**
     * True only while loadConfig runs. It is reset in loadConfig's finally block even when the
     * fetch throws or is cancelled.
     */
    internal val syncing = AtomicBoolean(false)
    /**
     * Supplies linkingUrl to startLinking and rewardHubUrl to engage, and is passed into every
     * StatusMapper.toStatus call made here.
     */
    internal val linkUrls = LinkInfoHolder()
    /**
     * Assigned once in init, because its callbacks need a reference to this controller.
     */
    internal val lifecycleObserver: SdkLifecycleObserver

    // True when the last system-browser linking attempt could open the linking URL.
    @Volatile var launched = false

    // Cleared once an in-app screen has been dismissed.
    @Volatile var pendingLinkedAt: String? = null

    /**
     * Guards writes to statusFlow in publishStatus and the pendingLinkedAt reset.
     */
    private val linkLock = Mutex()

    init {
        // Each of the four lifecycle callbacks holds this controller, and the foreground one also
        // holds the context. Foreground, background, stop and orientation events therefore call
        // back into the methods below.
        lifecycleObserver =
            SdkLifecycleObserver(
                context,
                scope,
                ForegroundRefreshLambda(this, context),
                BackgroundLifecycleLambda(this),
                StoppedLifecycleLambda(this),
                OrientationChangeLambda(this),
                logger,
            )
        // The config is loaded by GartelorLinkInitializer once this controller is stored; the
        // status stays NotInitialized until the fetch result is published.
        scope.launch { ObserverRegisterAction(this@LinkController).run() }
        activityFinder.register(context)
    }

    suspend fun shutdown() {
        // Teardown order: the open screen is dismissed as Cancelled, polling stops, queued events
        // are flushed, and only then is the tracker stopped.
        logger.info("GartelorLink.Lifecycle", "Shutting down SDK instance")
        inAppScreens.dismiss(InAppScreenResult.Cancelled)
        activityFinder.clear()
        notificationPoller.stopPolling()
        tracker.logger.verbose("GartelorLink.Tracking", "Flush requested")
        // The flush is requested before stop, so events already enqueued are not left behind by
        // the stop.
        tracker.flush("timer")
        tracker.stop()
        // The observer is unregistered on the main dispatcher, which is the platform thread for
        // lifecycle registration.
        withContext(Dispatchers.Main) {
            lifecycleObserver.unregister()
        }
        // Cancelling comes last, so the suspending steps above are not cut short when shutdown
        // itself runs in this scope.
        scope.cancel()
    }

    suspend fun loadConfig() {
        // Other code can read this flag to tell that a config load is in progress.
        syncing.set(true)
        try {
            // The account check runs before the config fetch, on every load.
            notificationPoller.checkAccount(config.accountId)
            // On success, the status is synced first and session_start is enqueued afterwards. On
            // failure, handleConfigFailure switches the SDK to Disabled.
            configSource.fetchConfig()
                .fold(
                    onSuccess = {
                        logger.info("GartelorLink.Lifecycle", "Config loaded successfully")
                        syncStatusIfIdle()
                        sendSessionStart()
                    },
                    onFailure = { error -> handleConfigFailure(error) },
                )
        } finally {
            syncing.set(false)
        }
    }

    /**
     * notifyLinked true, so linking that finishes during the WebView session reports
     * link_completed.
     */
    suspend fun syncStatusDuringWebView() {
        // Unlike syncStatusFor, a failure here is only logged. No onError callback reaches the
        // host app.
        statusSource.fetchStatus()
            .onSuccess { apiStatus ->
                publishStatus(
                    StatusMapper.toStatus(apiStatus, linkUrls, UnknownStatusLogReference(this)),
                    notifyLinked = true,
                )
                logger.info("GartelorLink.WebView", "Status synced during WebView session")
            }
            .onFailure { error ->
                logger.error("GartelorLink.WebView", "Status sync during WebView session failed: $error")
            }
    }

    /**
     * Returns the fetch outcome to the caller instead of reporting it. A failure is logged and
     * passed back as Result.failure, with no GartelorLink error callback.
     */
    internal suspend fun fetchStatusAfterLinking(): Result<Unit> =
        statusSource.fetchStatus()
            .fold(
                onSuccess = { apiStatus ->
                    val event = StatusMapper.toStatus(apiStatus, linkUrls, UnknownStatusLogReference(this))
                    publishStatus(event, notifyLinked = true)
                    logger.info("GartelorLink.Linking", "Post-linking status: $event")
                    Result.success(Unit)
                },
                onFailure = { error ->
                    logger.error("GartelorLink.Linking", "Post-linking status fetch failed: $error")
                    Result.failure(error)
                },
            )

    suspend fun stopNotificationPolling() {
        // Once Disabled, both the stored preference and the poller are left untouched.
        if (statusFlow.value is Status.Disabled) return
        // The false preference is written before polling stops. The stored flag then records that
        // polling was turned off, mirroring the true write in startNotificationPolling.
        notificationPoller.store.dataStore().edit(SetBooleanPreferenceLambda(false))
        notificationPoller.stopPolling()
    }

    suspend fun enqueueSdkDisabledEvent(error: Throwable) {
        try {
            // The event carries a fixed reason and a coarse error category from errorCategory. For
            // example, an ApiError with status 429 gives error "rate_limited".
            tracker.enqueue(
                "link_sdk_disabled",
                buildJsonObject {
                    put("reason", "config_fetch_failed")
                    put("error", errorCategory(error))
                },
            )
        } catch (cancelled: CancellationException) {
            // Cancellation is rethrown so the calling coroutine still cancels. Only encoding or
            // enqueue failures are swallowed and logged.
            throw cancelled
        } catch (encodeOrEnqueueError: Exception) {
            logger.error(
                "GartelorLink.Lifecycle",
                "Failed to enqueue link_sdk_disabled: $encodeOrEnqueueError",
            )
        }
    }

    private suspend fun handleConfigFailure(error: Throwable) {
        // The early return means repeated config failures enqueue link_sdk_disabled and call
        // SdkDisabled only once.
        if (statusFlow.value is Status.Disabled) return
        // The disabled event is enqueued before the tracker is stopped below.
        enqueueSdkDisabledEvent(error)
        logger.error("GartelorLink.Lifecycle", "Config fetch failed - killswitch activated: $error")
        // notifyLinked false, so the switch to Disabled can never enqueue link_completed.
        publishStatus(Status.Disabled, notifyLinked = false)
        // After Disabled is published, polling and tracking are stopped and the host app is told
        // through the SdkDisabled callback.
        notificationPoller.stopPolling()
        tracker.stop()
        GartelorLink.invokeOnError(GartelorLinkError.SdkDisabled())
    }

    private suspend fun sendSessionStart() {
        // Only ORIENTATION_LANDSCAPE maps to "landscape". Every other value, including undefined,
        // is reported as "portrait".
        val orientation =
            if (lifecycleObserver.context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                "landscape"
            } else {
                "portrait"
            }
        tracker.enqueue(
            "session_start",
            buildJsonObject {
                put("orientation", orientation)
            },
        )
    }

    suspend fun startNotificationPolling() {
        // A Disabled SDK returns silently, while other non-Linked statuses get an InvalidState
        // error.
        if (statusFlow.value is Status.Disabled) return
        // Notification polling requires a linked account.
        if (statusFlow.value !is Status.Linked) {
            GartelorLink.invokeOnError(
                GartelorLinkError.InvalidState(
                    "Operation not allowed: startNotificationPolling requires status Linked, current status is " +
                        statusFlow.value::class.simpleName,
                ),
            )
            return
        }
        // The true preference is written before polling starts, the counterpart of
        // stopNotificationPolling.
        notificationPoller.store.dataStore().edit(SetBooleanPreferenceLambda(true))
        notificationPoller.startPolling()
    }

    suspend fun fetchNotifications() {
        // Same status rules as startNotificationPolling: silent when Disabled, InvalidState when
        // not Linked.
        if (statusFlow.value is Status.Disabled) return
        // Notification fetching requires a linked account.
        if (statusFlow.value !is Status.Linked) {
            GartelorLink.invokeOnError(
                GartelorLinkError.InvalidState("Operation not allowed: fetchNotifications requires status Linked"),
            )
            return
        }
        // A fetch is served by restarting the poller, not by a separate one-off request.
        notificationPoller.restartPolling()
    }

    internal suspend fun syncStatusIfIdle() {
        // If another call already holds statusLock, this one returns at once instead of queuing a
        // second fetch.
        if (!statusLock.tryLock()) return
        try {
            val currentStatus = statusFlow.value
            // Blocked and Disabled are terminal here. No fetch is made and the status stays as it
            // is.
            if (currentStatus is Status.Blocked || currentStatus is Status.Disabled) return
            syncStatusFor("Status resolved", "State fetch failed")
        } finally {
            // Unlocked in finally, so an exception or cancellation during the fetch cannot leave
            // statusLock held.
            statusLock.unlock()
        }
    }

    // The current job owns the lock while the action runs.
    suspend fun <T> runLocked(action: suspend () -> T): T =
        linkLock.withLock(coroutineContext[Job]) { action() }

    internal suspend fun publishStatus(
        event: Status,
        notifyLinked: Boolean,
    ) {
        // Linked-ness is decided inside the lock, so only the transition into Linked reports
        // completion. Eligible then Linked with notifyLinked true enqueues link_completed once. A
        // later Linked then Linked does not, and notifyLinked false never does.
        val becameLinked = runLocked { StatusChangeLambda(this, event, notifyLinked)() }
        if (!becameLinked) return
        // link_completed is enqueued after the lock is released, so linkLock is held only while
        // the transition is decided.
        tracker.enqueue("link_completed", CompletionPayloads.properties)
    }

    private suspend fun notifyScreenShown(type: InAppScreenType): Result<Unit> =
        withContext(NonCancellable) { GartelorLink.invokeOnScreenPresented(type) }

    internal suspend fun notifyScreenDismissed(
        type: InAppScreenType,
        result: InAppScreenResult?,
    ) {
        // A null result is reported to the host as Cancelled. The pending-link cleanup then runs
        // under linkLock.
        GartelorLink.invokeOnScreenDismissed(type, result ?: InAppScreenResult.Cancelled)
        runLocked { PendingLinkCompletionLambda(this)() }
    }

    internal fun logLinkResult(result: InAppScreenResult?) {
        // Logging only. Failed goes to the error level with its reason, Completed and Cancelled go
        // to info, and null is silent.
        when (result) {
            is InAppScreenResult.Completed ->
                logger.info("GartelorLink.Linking", "WebView closed by web client, verifying status...")
            is InAppScreenResult.Cancelled ->
                logger.info("GartelorLink.Linking", "Linking cancelled by user, verifying status...")
            is InAppScreenResult.Failed -> logger.error("GartelorLink.Linking", "Linking failed: ${result.reason}")
            null -> Unit
        }
    }

    internal suspend fun handleLinkResult(result: InAppScreenResult?) {
        // Nothing to report once the account is already linked.
        if (statusFlow.value is Status.Linked) return
        // Completed enqueues nothing here. Cancelled maps to reason user_cancelled and Failed to
        // load_failed, each with its own host callback.
        when (result) {
            is InAppScreenResult.Completed -> Unit
            is InAppScreenResult.Cancelled -> {
                tracker.enqueue("link_failed", buildJsonObject { put("reason", "user_cancelled") })
                GartelorLink.invokeOnLinkCancelled()
            }
            is InAppScreenResult.Failed -> {
                tracker.enqueue("link_failed", buildJsonObject { put("reason", "load_failed") })
                GartelorLink.invokeOnLinkFailed(
                    GartelorLinkError.LinkingError("Account linking failed: ${result.reason}"),
                )
            }
            null -> Unit
        }
    }

    internal suspend fun trackSessionChange(
        state: String?,
        orientation: String,
    ) {
        tracker.enqueue(
            "session_change",
            buildJsonObject {
                // A null state is written as a JSON null, not omitted.
                put("state", state)
                put("orientation", orientation)
            },
        )
    }

    // Tries an app that handles the URL first, then any browser.
    suspend fun openLinkingUrl(
        context: Context,
        url: String,
    ): Boolean {
        val primaryUri = Uri.parse(url)
        // On API 30 and above, FLAG_ACTIVITY_REQUIRE_NON_BROWSER makes this start fail when only
        // browsers handle the URL, so the first try opens a dedicated app. On older versions the
        // flag is not set, and a browser may open here directly.
        val primaryIntent =
            Intent(Intent.ACTION_VIEW, primaryUri).apply {
                addCategory(Intent.CATEGORY_BROWSABLE)
                var flags = Intent.FLAG_ACTIVITY_NEW_TASK
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    flags = flags or Intent.FLAG_ACTIVITY_REQUIRE_NON_BROWSER
                }
                addFlags(flags)
            }
        try {
            context.startActivity(primaryIntent)
            return true
        } catch (_: ActivityNotFoundException) {
            logger.info("GartelorLink.Linking", "Rewardio app not found, falling back to system browser")
            try {
                // The fallback drops the non-browser requirement, so any browsable handler,
                // including a browser, can open the URL.
                val fallbackIntent =
                    Intent(Intent.ACTION_VIEW, primaryUri).apply {
                        addCategory(Intent.CATEGORY_BROWSABLE)
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                context.startActivity(fallbackIntent)
                return true
            } catch (_: ActivityNotFoundException) {
                logger.error("GartelorLink.Linking", "No browser available to handle linking URL")
                tracker.enqueue("link_failed", buildJsonObject { put("reason", "browser_open_failed") })
            }
        }
        // Reached only when both attempts failed. link_failed with browser_open_failed was already
        // enqueued before the host is told.
        GartelorLink.invokeOnLinkFailed(
            GartelorLinkError.LinkingError("Account linking failed: No app available to open the linking URL"),
        )
        return false
    }

    // Starts account linking; requires Eligible status.
    suspend fun startLinking(
        context: Context,
        type: PlacementType,
    ) {
        // Disabled is checked before the Eligible check, so a Disabled SDK reports SdkDisabled
        // rather than InvalidState.
        if (statusFlow.value is Status.Disabled) {
            GartelorLink.invokeOnError(GartelorLinkError.SdkDisabled())
            return
        }
        val currentStatus = statusFlow.value
        if (currentStatus !is Status.Eligible) {
            val message = "startLinking requires status Eligible, current status is ${currentStatus::class.simpleName}"
            logger.debug("GartelorLink.Linking", message)
            GartelorLink.invokeOnError(GartelorLinkError.InvalidState("Operation not allowed: $message"))
            return
        }
        // The strategy is fetched before the URL check, even on calls that end with no linking
        // URL.
        val strategy = configSource.fetchStrategy()
        val linkUrl = linkUrls.linkingUrl
        if (linkUrl == null) {
            val message = "startLinking called but no linking URL is available"
            logger.debug("GartelorLink.Linking", message)
            // A missing linking URL is reported with reason unknown, and no link_started is
            // enqueued.
            tracker.enqueue("link_failed", buildJsonObject { put("reason", "unknown") })
            GartelorLink.invokeOnLinkFailed(
                GartelorLinkError.LinkingError("Account linking failed: $message"),
            )
            return
        }

        // A fresh click id is generated on every call and appears in both the URL and the log
        // line.
        val clickId = UUID.randomUUID()
        // The placement's value goes in as sub2. For example, REWARD_HUB from engage tags the URL
        // with that placement.
        val url = buildLinkingUrl(linkUrl, clickId, type.value, config.accountId)

        // Only the exact string "webview" picks the in-app screen. Any other strategy value opens
        // the URL externally.
        if (strategy == "webview") {
            if (inAppScreens.currentScreen != null) {
                logScreenAlreadyActive(InAppScreenType.LINKING)
                return
            }
            val linkingActivity =
                findForegroundActivity(context, InAppScreenType.LINKING) ?: return
            logger.info(
                "GartelorLink.Linking",
                "Opening WebView (placement=$type, clickId=$clickId)",
            )
            tracker.enqueue(
                "link_started",
                buildJsonObject {
                    put("strategy", strategy)
                    put("placement", type.value)
                },
            )
            // The callbacks handle, in turn, the screen being presented, the result, and the
            // linking outcome. LaunchRefreshAction is the refresh hook handed to the screen
            // manager.
            inAppScreens.show(
                linkingActivity,
                InAppScreenType.LINKING,
                url,
                extras,
                { notifyScreenShown(InAppScreenType.LINKING) },
                { result -> ScreenResultErrorLambda(this)(result) },
                { result -> LinkingResultLambda(this)(result) },
                LaunchRefreshAction(this),
            )
        } else {
            logger.info(
                "GartelorLink.Linking",
                "Opening system browser (placement=$type, clickId=$clickId)",
            )
            tracker.enqueue(
                "link_started",
                buildJsonObject {
                    put("strategy", strategy)
                    put("placement", type.value)
                },
            )
            // The browser-specific event is enqueued before the open attempt, so it is recorded
            // even when no app can open the URL.
            tracker.enqueue("link_browser_opened", BrowserPayloads.properties)
            // Records whether either intent could be started. False means openLinkingUrl already
            // reported the failure.
            launched = openLinkingUrl(context, url)
        }
    }

    internal suspend fun syncStatusFor(
        onSuccess: String,
        onError: String,
    ) {
        // Shared by syncStatusIfIdle: one fetch, mapped and published, with caller-chosen log
        // prefixes.
        statusSource.fetchStatus()
            .onSuccess { apiStatus ->
                val event =
                    StatusMapper.toStatus(apiStatus, linkUrls, UnknownStatusLogReference(this))
                // notifyLinked false: a status reached through this sync never enqueues
                // link_completed.
                publishStatus(event, notifyLinked = false)
                logger.info("GartelorLink.Linking", "$onSuccess: $event")
            }
            .onFailure { error ->
                logger.error("GartelorLink.Linking", "$onError: $error")
                // Unlike syncStatusDuringWebView, a failure here reaches the host through onError,
                // converted by ErrorMapper.
                GartelorLink.invokeOnError(ErrorMapper.toSdkError(error))
            }
    }

    // Eligible starts linking; Linked opens the reward hub screen.
    suspend fun engage(context: Context) {
        // Any status other than Eligible or Linked, including Disabled, is only logged at debug
        // level.
        when (val currentStatus = statusFlow.value) {
            is Status.Eligible -> startLinking(context, PlacementType.REWARD_HUB)
            is Status.Linked ->
                openInAppScreen(
                    context = context,
                    type = InAppScreenType.REWARD_HUB,
                    allowedStatuses = setOf(Status.Linked::class),
                    url = linkUrls.rewardHubUrl,
                    openEvent = RewardHubOpenEvent,
                    closeEvent = RewardHubCloseEvent,
                )
            else ->
                logger.debug(
                    "GartelorLink.WebView",
                    "engage called but current status is ${currentStatus::class.simpleName} " +
                        "- no-op",
                )
        }
    }

    /**
     * Checks run in a fixed order, and each one returns without side effects: Disabled, status not
     * allowed, URL missing, screen already active, no foreground Activity. Tracking begins only
     * after all of them pass.
     */
    internal suspend fun openInAppScreen(
        context: Context,
        type: InAppScreenType,
        allowedStatuses: Set<KClass<out Status>>,
        url: String?,
        openEvent: ScreenRequest,
        closeEvent: ScreenRequest,
    ) {
        if (statusFlow.value is Status.Disabled) {
            logger.debug("GartelorLink.WebView", "$type requested but SDK is disabled - no-op")
            return
        }
        val currentStatus = statusFlow.value
        // The status is matched by exact class, so a subclass of an allowed status does not pass.
        if (currentStatus::class !in allowedStatuses) {
            val required = allowedStatuses.joinToString { it.simpleName ?: "Unknown" }
            logger.debug(
                "GartelorLink.WebView",
                "$type requires status in [$required], current status is ${currentStatus::class.simpleName} - no-op",
            )
            return
        }
        if (url == null) {
            logger.debug("GartelorLink.WebView", "$type requested but no URL is currently available - no-op")
            return
        }
        if (inAppScreens.currentScreen != null) {
            logScreenAlreadyActive(type)
            return
        }
        val hostActivity =
            findForegroundActivity(context, type) ?: return
        val clickId = UUID.randomUUID()
        // subId is null here, so no sub2 is added and any sub2 already in the reward hub URL is
        // kept.
        val actualUrl = buildLinkingUrl(url, clickId, null, config.accountId)
        tracker.enqueue(openEvent.eventName, openEvent.properties())
        logger.info("GartelorLink.WebView", "Opening $type WebView")
        // Set inside the result callback, so the finally block below does not enqueue the closing
        // event a second time.
        var closeEventSent = false
        try {
            inAppScreens.show(
                hostActivity,
                type,
                actualUrl,
                extras,
                { notifyScreenShown(type) },
                { result ->
                    closeEventSent = true
                    tracker.enqueue(closeEvent.eventName, closeEvent.properties())
                    logScreenResult(type, result)
                    // The status is refreshed after every result, including Failed and null.
                    refreshAfterScreen(type)
                },
                { result -> notifyScreenDismissed(type, result) },
                LaunchRefreshAction(this),
            )
        } finally {
            // The closing event is still sent when the screen ends without a result.
            if (!closeEventSent) {
                withContext(NonCancellable) { tracker.enqueue(closeEvent.eventName, closeEvent.properties()) }
            }
        }
    }

    /**
     * Failed is logged as an error with its reason, Completed and Cancelled at info, and null not
     * at all.
     */
    internal fun logScreenResult(
        type: InAppScreenType,
        result: InAppScreenResult?,
    ) {
        when (result) {
            is InAppScreenResult.Completed ->
                logger.info("GartelorLink.WebView", "$type screen closed by web client, refreshing status...")
            is InAppScreenResult.Cancelled ->
                logger.info("GartelorLink.WebView", "$type screen cancelled by user, refreshing status...")
            is InAppScreenResult.Failed ->
                logger.error("GartelorLink.WebView", "$type screen failed: ${result.reason}")
            null -> Unit
        }
    }

    // Refreshes the status after a screen closes, whatever its result.
    internal suspend fun refreshAfterScreen(type: InAppScreenType) {
        statusSource.fetchStatus()
            .onSuccess { apiStatus ->
                val event =
                    StatusMapper.toStatus(apiStatus, linkUrls, UnknownStatusLogReference(this))
                // notifyLinked is true, so an Eligible to Linked change seen after a screen closes
                // enqueues link_completed once.
                publishStatus(event, notifyLinked = true)
                logger.info("GartelorLink.WebView", "$type closed, status refreshed: $event")
            }
            .onFailure { error ->
                logger.error("GartelorLink.WebView", "$type closed, status refresh failed: $error")
                // A failed refresh is reported to the host as well as logged.
                GartelorLink.invokeOnError(ErrorMapper.toSdkError(error))
            }
    }

    private fun logScreenAlreadyActive(type: InAppScreenType) {
        logger.debug(
            "GartelorLink.WebView",
            "$type requested while another in-app screen is already active - not shown",
        )
    }

    // An in-app screen needs a foreground Activity; without one an InvalidState error is reported.
    private suspend fun findForegroundActivity(
        context: Context,
        type: InAppScreenType,
    ): Activity? {
        // A null result is reported to the host as InvalidState before null is returned, so
        // callers only need to return.
        val hostActivity = activityFinder.find(context)
        if (hostActivity == null) {
            val message =
                "$type needs a foreground Activity: pass the host Activity as the context " +
                    "(Unity: UnityPlayer.currentActivity)"
            logger.error("GartelorLink.WebView", message)
            GartelorLink.invokeOnError(GartelorLinkError.InvalidState("Operation not allowed: $message"))
        }
        return hostActivity
    }

    companion object {
        // Replaces any click_id, account_id and sub2 already in the query with the SDK's values.
        fun buildLinkingUrl(
            baseUrl: String,
            clickId: UUID,
            subId: String?,
            accountId: String?,
        ): String {
            // sub2 is managed only when a subId is given. With subId null, an existing sub2
            // survives unchanged.
            val managedParameterNames =
                buildSet {
                    add("click_id")
                    add("account_id")
                    if (subId != null) {
                        add("sub2")
                    }
                }
            // Everything after the first '?' is the query. Without one, the whole string is the
            // prefix and the query is empty.
            val queryStart = baseUrl.indexOf('?')
            val basePrefix = if (queryStart >= 0) baseUrl.substring(0, queryStart) else baseUrl
            val query = if (queryStart >= 0) baseUrl.substring(queryStart + 1) else ""
            // Unmanaged parameters keep their original order and encoding. A managed name is
            // dropped whatever its value, so an existing account_id is removed even when accountId
            // is null.
            val parameters =
                if (query.isNotEmpty()) {
                    query
                        .split("&")
                        .filter { it.substringBefore('=') !in managedParameterNames }
                } else {
                    emptyList()
                }
            val encodedAccountId = accountId?.let { URLEncoder.encode(it, "UTF-8") }
            // Managed parameters are always appended in the order click_id, sub2, account_id. For
            // example, "host/p?a=1&click_id=9" with subId "x y" and accountId "acc 1" gives
            // "host/p?a=1&click_id=<new uuid>&sub2=x+y&account_id=acc+1".
            val allParameters =
                buildList {
                    addAll(parameters)
                    add("click_id=$clickId")
                    if (subId != null) {
                        add("sub2=${URLEncoder.encode(subId, "UTF-8")}")
                    }
                    if (encodedAccountId != null) {
                        add("account_id=$encodedAccountId")
                    }
                }
            // A '?' is always written, since click_id is always present.
            return "$basePrefix?${allParameters.joinToString("&")}"
        }

        private fun errorCategory(error: Throwable): String {
            // An GartelorLinkError is classified by its cause when it has one. For example, one
            // wrapping an IOException gives "network".
            val cause = if (error is GartelorLinkError) error.cause ?: error else error
            // Checks run top to bottom and the first match wins. For example, an ApiError with
            // status 500 gives "server", and any type not listed also falls back to "server".
            return when {
                cause is ResponseParseException -> "decoding"
                cause is ApiError -> when (cause.statusCode) {
                    403 -> "forbidden"
                    429 -> "rate_limited"
                    else -> "server"
                }
                cause is IOException -> "network"
                // Matched only when the GartelorLinkError had no cause, because a wrapped cause
                // would have been classified above instead.
                cause is GartelorLinkError.NetworkError -> "network"
                else -> "server"
            }
        }
    }
}
