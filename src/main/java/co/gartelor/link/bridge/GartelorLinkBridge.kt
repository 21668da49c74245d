/*
 * Forwards calls arriving from Unity to the shared GartelorLink layer and sends errors back to
 * Unity as JSON. initialize parses a JSON request into a Config, attaches the bridge's callback
 * objects to GartelorLink, and then calls init. Most other methods launch one coroutine or tracker
 * on a shared Main-dispatcher scope and return at once, so their results arrive later through
 * those callbacks. Input that cannot be parsed is rejected before anything is launched. Rejected
 * input and mapped GartelorLinkError values both pass through sendUnityError, which encodes a code
 * and message as JSON for Unity's OnError handler.
 */
package co.gartelor.link.bridge

import gartelor.unity.BridgeErrorResponse
import gartelor.unity.BridgeInitializeRequest
import gartelor.unity.BridgeNotificationIdsRequest
import gartelor.unity.CallbackLogger
import gartelor.unity.EngageLinkLambda
import gartelor.unity.FetchNotificationsLambda
import gartelor.unity.JsonHolder
import gartelor.unity.LinkCompletedSender
import gartelor.unity.LinkErrorForwarder
import gartelor.unity.LinkErrorReporter
import gartelor.unity.NativeLogReporter
import gartelor.unity.notificationClickTrackingCoroutine
import gartelor.unity.NotificationsSender
import gartelor.unity.NotificationsShowTracker
import gartelor.unity.PopupCtaClickTracker
import gartelor.unity.PopupDismissTracker
import gartelor.unity.PopupShowTracker
import gartelor.unity.PromoClickTracker
import gartelor.unity.PromoLoadTracker
import gartelor.unity.ScreenDismissedReporter
import gartelor.unity.ScreenPresentedSender
import gartelor.unity.showOfferCoroutine
import gartelor.unity.showRewardHubCoroutine
import gartelor.unity.startLinkingCoroutine
import gartelor.unity.startNotificationPollingCoroutine
import gartelor.unity.StatusChangedSender
import gartelor.unity.stopNotificationPollingCoroutine

import android.content.Context

import co.gartelor.link.api.GartelorLink
import co.gartelor.link.api.GartelorLinkError
import co.gartelor.link.api.Config
import co.gartelor.link.api.PlacementType
import co.gartelor.link.api.PromoState
import co.gartelor.link.api.error
import co.gartelor.link.api.toUnityBridgeConfig
import co.gartelor.link.api.warning

import com.unity3d.player.UnityPlayer

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.serialization.encodeToString

/**
 * GartelorLinkBridge - Unity C# interface to the shared GartelorLink layer.
 */
object GartelorLinkBridge {

    /**
     * The two error-code constants are shared by initialize, trackNotificationsShow and sendError,
     * so Unity receives the same code for a given failure whichever path reports it.
     */
    private const val LOG_TAG = "GartelorLink.Bridge"
    private const val ERROR_INVALID_CONFIGURATION = "invalidConfiguration"
    private const val ERROR_UNEXPECTED = "unexpected"

    /**
     * With a SupervisorJob, a coroutine that fails does not cancel the scope or its other
     * coroutines, so later bridge calls can still launch work. Dispatchers.Main starts every
     * launched coroutine on the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    // ── Core ──────────────────────────────────────────────────────────────────

    fun initialize(context: Context, jsonString: String) {
        // The logger is built before parsing so that a parse failure can be logged before
        // GartelorLink.init has run. trackNotificationsShow uses GartelorLink.logger instead.
        val unityBridgeLogger = CallbackLogger(NativeLogReporter)
        val initRequest = runCatching {
            JsonHolder.json.decodeFromString<BridgeInitializeRequest>(jsonString)
        }.getOrElse { e ->
            unityBridgeLogger.error(LOG_TAG, "Failed to parse initialize request: $e")
            // On a parse failure, Unity receives invalidConfiguration, and the method returns
            // before any callback is assigned or init is called.
            sendUnityError(ERROR_INVALID_CONFIGURATION, "Failed to parse initialize request")
            return
        }

        // Empty optional identifiers are passed on as null.
        val config = Config(
            initRequest.integrationKey,
            initRequest.gaid?.takeIf { it.isNotEmpty() },
            initRequest.asid?.takeIf { it.isNotEmpty() },
            initRequest.oaid?.takeIf { it.isNotEmpty() },
            initRequest.adid?.takeIf { it.isNotEmpty() },
            initRequest.afid?.takeIf { it.isNotEmpty() },
            initRequest.accountId?.takeIf { it.isNotEmpty() },
            initRequest.notificationsPollingIntervalSec,
        ).toUnityBridgeConfig()

        // All seven callbacks are assigned before init, so they are already set when init runs
        // with the new config.
        GartelorLink.onStatusChanged   = StatusChangedSender
        GartelorLink.onLinkCompleted   = LinkCompletedSender
        GartelorLink.onLinkFailed      = LinkErrorForwarder
        GartelorLink.onNotifications   = NotificationsSender
        GartelorLink.onError           = LinkErrorReporter
        GartelorLink.onScreenPresented = ScreenPresentedSender
        GartelorLink.onScreenDismissed = ScreenDismissedReporter
        GartelorLink.init(context = context, config = config, logger = unityBridgeLogger)
    }

    /**
     * Runs the engage call on the bridge scope.
     *
     * @param context Android context passed to the engage call.
     */
    fun engage(context: Context) {
        // EngageLinkLambda(context) is constructed and then invoked. The call returns before that
        // work runs, and nothing here reports whether it succeeded.
        scope.launch { EngageLinkLambda(context)() }
    }

    // ── Linking ───────────────────────────────────────────────────────────────

    /** Starts linking for the given placement, falling back to [PlacementType.POPUP]. */
    fun startLinking(context: Context, placement: String) {
        // PlacementType.fromString returns null for any string it cannot map. In that case POPUP
        // is used and no warning or error is sent.
        val placementType = PlacementType.fromString(placement) ?: PlacementType.POPUP
        scope.launch { startLinkingCoroutine(context, placementType) }
    }

    /** Opens the promotional offer screen. */
    fun showOffer(context: Context) {
        scope.launch { showOfferCoroutine(context) }
    }

    /** Opens the reward hub screen. */
    fun showRewardHub(context: Context) {
        scope.launch { showRewardHubCoroutine(context) }
    }

    // ── Notifications ─────────────────────────────────────────────────────────

    /** Fetches notifications immediately. */
    fun fetchNotifications() {
        scope.launch { FetchNotificationsLambda()() }
    }

    /** Starts periodic notification polling. */
    fun startNotificationPolling() {
        scope.launch { startNotificationPollingCoroutine() }
    }

    /** Stops periodic notification polling. */
    fun stopNotificationPolling() {
        scope.launch { stopNotificationPollingCoroutine() }
    }

    /** Tracks that the player clicked a notification. */
    fun trackNotificationClick(notificationId: String) {
        scope.launch { notificationClickTrackingCoroutine(notificationId) }
    }

    /** Tracks that the player viewed the specified notifications. */
    fun trackNotificationsShow(jsonString: String) {
        // Parsing happens on the calling thread, before anything is launched. Malformed JSON is
        // therefore reported immediately with the code "unexpected", and no
        // NotificationsShowTracker is created.
        val req = runCatching {
            JsonHolder.json.decodeFromString<BridgeNotificationIdsRequest>(jsonString)
        }.getOrElse { e ->
            GartelorLink.logger.error(LOG_TAG, "Failed to parse notification IDs for NotificationsShow: $e")
            sendUnityError(ERROR_UNEXPECTED, "Failed to parse notification ids")
            return
        }
        scope.launch { NotificationsShowTracker(req).track() }
    }

    /**
     * Each popup tracking call launches a new tracker with no arguments. Its work runs on the
     * bridge scope after the call returns.
     */
    fun trackPopupShow() {
        scope.launch { PopupShowTracker().track() }
    }

    fun trackPopupDismiss() {
        scope.launch { PopupDismissTracker().track() }
    }

    fun trackPopupCtaClick() {
        scope.launch { PopupCtaClickTracker().track() }
    }

    /**
     * The raw state string is passed to PromoLoadTracker without checking it here. trackPromoClick
     * does check its state.
     */
    fun trackPromoLoad(state: String) {
        scope.launch { PromoLoadTracker(state).track() }
    }

    fun trackPromoClick(state: String) {
        // If the state cannot be mapped, only a warning is logged and no tracker is launched.
        // Unlike the parse failures, no error is sent to Unity.
        val promoState = PromoState.fromString(state)
        if (promoState == null) {
            GartelorLink.logger.warning(LOG_TAG, "trackPromoClick ignored - unknown state '${state}'")
            return
        }
        scope.launch { PromoClickTracker(promoState).track() }
    }

    // ── Private helpers ───────────────────────────────────────────────────────

    /** Maps an [GartelorLinkError] to its bridge error code and sends it to C#. */
    internal fun sendError(error: GartelorLinkError) {
        // Exhaustive over GartelorLinkError, so a new subtype must get a code here. An ApiError
        // with status 429 maps to rateLimited; any other status maps to serverError.
        val code = when (error) {
            is GartelorLinkError.InvalidConfiguration -> ERROR_INVALID_CONFIGURATION
            is GartelorLinkError.ApiError -> if (error.statusCode == 429) "rateLimited" else "serverError"
            is GartelorLinkError.NetworkError -> "networkFailure"
            is GartelorLinkError.SdkDisabled -> "disabled"
            is GartelorLinkError.LinkingError -> "linkingFailed"
            is GartelorLinkError.InvalidState -> "invalidState"
            is GartelorLinkError.UnknownError -> ERROR_UNEXPECTED
        }
        // For example, an ApiError with statusCode 429 arrives here as code "rateLimited" with its
        // own message, while a 500 arrives as "serverError".
        sendUnityError(code, error.message)
    }

    /**
     * Sends an error event to C# via UnitySendMessage("GartelorLink", "OnError", json).
     * Nothing is sent if the response cannot be encoded.
     */
    private fun sendUnityError(code: String, message: String) {
        // The response holds only the code and message. The decoded response type,
        // BridgeErrorResponse, is the type the JSON is encoded from.
        val response = BridgeErrorResponse(code, message)
        runCatching { JsonHolder.json.encodeToString(response) }
            .onSuccess { json ->
                UnityPlayer.UnitySendMessage("GartelorLink", "OnError", json)
            }
    }
}
