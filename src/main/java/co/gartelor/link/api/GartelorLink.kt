/*
 * Public singleton entry point for the SDK. init launches an initializer on a background scope and
 * returns at once. The initializer is expected to set controller, which stays null until then.
 * Every public operation reads controller through core: if it is still null, core logs a warning,
 * reports InvalidState through onError and the operation does nothing. The same object lazily
 * creates and caches the DataStore and tracking-event stores, holds the host-assigned callbacks,
 * and provides internal invokers that run those callbacks on the main thread.
 */
package co.gartelor.link.api

import android.content.Context
import android.os.Build
import androidx.datastore.preferences.preferencesDataStoreFile
import app.datastore.DataStoreProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import linking.LinkController
import tracking.OfferCloseEvent
import tracking.OfferOpenEvent
import tracking.RewardHubCloseEvent
import tracking.RewardHubOpenEvent
import tracking.TrackingEventsStore

object GartelorLink {

    const val MIN_SUPPORTED_SDK_INT = 25

    // MARK: Lifecycle

    internal var initScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    internal val initMutex = Mutex()
    internal var currentSdkInt = Build.VERSION.SDK_INT

    /**
     * Volatile, so a controller written from the initializer's Dispatchers.Default coroutine is
     * visible to callers on any thread. Null means the SDK is not ready.
     */
    @Volatile internal var controller: LinkController? = null
    @Volatile private var dataStoreProvider: DataStoreProvider? = null
    @Volatile private var eventsProvider: TrackingEventsStore? = null

    /**
     * Hosts can read the logger but only SDK code can replace it. Until something replaces it, the
     * noOp default discards the lifecycle warnings below.
     */
    @Volatile var logger: GartelorLogger = GartelorLogger.noOp
        internal set

    // Returns the controller, or logs and reports an error when init() has not completed yet.
    private val core: LinkController?
        get() {
            // The volatile field is read once into a local, so the null check and the returned
            // value agree even if another thread sets controller in between.
            val controller = controller
            if (controller == null) {
                logger.warning("GartelorLink.Lifecycle", "SDK API called before init()")
                // onError is called directly on the caller's thread, not through dispatch. A host
                // handler that throws here propagates into the public API call.
                onError(GartelorLinkError.InvalidState("Operation not allowed: GartelorLink not initialized"))
            }
            return controller
        }

    // MARK: Callbacks

    @Volatile var onStatusChanged: (Status) -> Unit = {}
    /**
     * Each callback defaults to a no-op, so the invokers below always have something to run.
     * Volatile makes a handler assigned on one thread visible to the thread that dispatches it.
     */
    @Volatile var onLinkCompleted: (String) -> Unit = {}
    @Volatile var onLinkCancelled: () -> Unit = {}
    @Volatile var onLinkFailed: (GartelorLinkError) -> Unit = {}
    @Volatile var onNotifications: (List<LinkNotification>) -> Unit = {}
    @Volatile var onError: (GartelorLinkError) -> Unit = {}
    @Volatile var onScreenPresented: (InAppScreenType) -> Unit = {}
    @Volatile var onScreenDismissed: (InAppScreenType, InAppScreenResult) -> Unit = { _, _ -> }

    // MARK: Init

    /**
     * Initializes the SDK asynchronously on [initScope].
     */
    fun init(context: Context, config: Config, logger: GartelorLogger = GartelorLogger.noOp) {
        // Fire-and-forget: an API call made right after init can still find controller null.
        // Because the scope uses a SupervisorJob, a failed initializer does not cancel initScope,
        // so a later init can still launch.
        initScope.launch { GartelorLinkInitializer(logger, config, context).initialize() }
    }

    /**
     * Reuses the cached provider if there is one. Otherwise it creates a provider backed by the
     * "link_sdk_preferences" preferences file and caches it for later calls.
     */
    internal fun getOrCreateDataStoreProvider(context: Context): DataStoreProvider =
        dataStoreProvider
            ?: DataStoreProvider(context.preferencesDataStoreFile("link_sdk_preferences"))
                .also { dataStoreProvider = it }

    /**
     * The tracking store file lives at datastore/tracking_events.json under the app's private data
     * directory.
     */
    internal fun getOrCreateEventsProvider(context: Context): TrackingEventsStore =
        eventsProvider
            ?: TrackingEventsStore(context.dataDir.resolve("datastore/tracking_events.json"))
                .also { eventsProvider = it }

    // Runs a callback on the main thread and captures any failure it throws.
    private suspend fun dispatch(block: () -> Unit): Result<Unit> =
        withContext(Dispatchers.Main) { runCatching { block() } }

    /**
     * Every invoker goes through dispatch. An exception thrown by a host handler comes back as
     * Result.failure instead of unwinding the SDK coroutine that fired the event.
     */
    internal suspend fun invokeOnStatusChanged(status: Status): Result<Unit> =
        dispatch { onStatusChanged(status) }

    internal suspend fun invokeOnLinkCompleted(linkedAt: String): Result<Unit> =
        dispatch { onLinkCompleted(linkedAt) }

    internal suspend fun invokeOnLinkCancelled(): Result<Unit> =
        dispatch { onLinkCancelled() }

    internal suspend fun invokeOnLinkFailed(error: GartelorLinkError): Result<Unit> =
        dispatch { onLinkFailed(error) }

    internal suspend fun invokeOnNotifications(notifications: List<LinkNotification>): Result<Unit> =
        dispatch { onNotifications(notifications) }

    internal suspend fun invokeOnError(error: GartelorLinkError): Result<Unit> =
        dispatch { onError(error) }

    internal suspend fun invokeOnScreenPresented(screen: InAppScreenType): Result<Unit> =
        dispatch { onScreenPresented(screen) }

    internal suspend fun invokeOnScreenDismissed(screen: InAppScreenType, result: InAppScreenResult): Result<Unit> =
        dispatch { onScreenDismissed(screen, result) }

    // MARK: Core

    suspend fun engage(context: Context) {
        // When core is null the error has already been reported, so the safe call simply skips the
        // work.
        core?.engage(context)
    }

    suspend fun startLinking(
        context: Context,
        placement: PlacementType = PlacementType.POPUP
    ) {
        core?.startLinking(context, placement)
    }

    suspend fun fetchNotifications() {
        core?.fetchNotifications()
    }

    suspend fun startNotificationPolling() {
        core?.startNotificationPolling()
    }

    suspend fun stopNotificationPolling() {
        core?.stopNotificationPolling()
    }

    // MARK: In-App Screens

    suspend fun showOffer(context: Context) {
        // Bound once, so the screen request and its URL come from the same controller instance.
        val core = core ?: return
        core.openInAppScreen(
            context,
            InAppScreenType.OFFER,
            setOf(Status.Linked::class),
            core.linkUrls.offerUrl,
            OfferOpenEvent,
            OfferCloseEvent
        )
    }

    /**
     * Differs from showOffer only in the screen type, the URL and the open/close tracking events.
     */
    suspend fun showRewardHub(context: Context) {
        val core = core ?: return
        core.openInAppScreen(
            context,
            InAppScreenType.REWARD_HUB,
            setOf(Status.Linked::class),
            core.linkUrls.rewardHubUrl,
            RewardHubOpenEvent,
            RewardHubCloseEvent
        )
    }

    // MARK: Analytics

    @InternalSdkApi
    suspend fun trackEvent(event: TrackingEventType) {
        val core = core ?: return
        // In the Disabled status, events are dropped before any payload is built or queued.
        if (core.statusFlow.value is Status.Disabled) return
        // The when is used as an expression, so it must cover every event type. For example,
        // NotificationsReceive with ids a and b yields {"notification_ids":["a","b"]}, and
        // PromoClick stores state.value rather than the state itself.
        val payload = when (event) {
            is TrackingEventType.PromoLoad -> buildJsonObject { put("state", event.state) }
            is TrackingEventType.PromoClick -> buildJsonObject { put("state", event.state.value) }
            is TrackingEventType.NotificationsReceive -> buildJsonObject {
                putJsonArray("notification_ids") { event.notificationIds.forEach { add(JsonPrimitive(it)) } }
            }
            is TrackingEventType.NotificationsShow -> buildJsonObject {
                putJsonArray("notification_ids") { event.notificationIds.forEach { add(JsonPrimitive(it)) } }
            }
            is TrackingEventType.NotificationClick -> buildJsonObject { put("notification_id", event.notificationId) }
            TrackingEventType.PopupShow,
            TrackingEventType.PopupDismiss,
            TrackingEventType.PopupCtaClick -> buildJsonObject {}
        }
        // The event's type is the name the payload is queued under.
        core.tracker.enqueue(event.type, payload)
    }

    // MARK: Accessors

    internal fun getCurrentAccountId(): String? = controller?.config?.accountId

}
