package com.solvivo.paymentlinks.diagnostics

import com.solvivo.paymentlinks.Logger
import com.solvivo.paymentlinks.apicalls.AnalyticsEventErrorMapper
import com.solvivo.paymentlinks.config.ConfigManager
import com.solvivo.paymentlinks.constants.SdkAnalyticsEvent
import com.solvivo.paymentlinks.executor.StateObserver
import com.solvivo.paymentlinks.network.data.dto.request.AnalyticEventRequestDTO
import java.util.ArrayDeque
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Handles processing and delivery of analytics events.
 * Responsible for collecting event data, converting it to the proper format,
 * and sending it to the analytics backend.
 */
object AnalyticHandler {
    /**
     * Coroutine scope for managing analytics operations.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Queue of analytics events waiting to be sent.
     */
    private val pendingEvents = ArrayDeque<AnalyticEventRequestDTO>()
    /**
     * Guards pendingEvents, since ArrayDeque is not thread-safe and events are queued from
     * coroutines on the IO dispatcher.
     */
    private val queueMutex = Mutex()
    /**
     * True while a drain loop runs, so at most one drainQueue loop is active at a time.
     */
    private val sending = AtomicBoolean(false)

    /**
     * Tracks an SDK analytics event and queues it for sending.
     *
     * This method collects all relevant SDK state information including session data,
     * SDK version, device info, app version, and application ID.
     *
     * @param event The SDK analytics event to track
     * @param flowId Optional flow identifier to associate with the event
     */
    fun track(event: SdkAnalyticsEvent, flowId: Int?) {
        // Session, device and config values are read here, on the caller's thread, so the event
        // reflects the state when track was called.
        val eventDTO =
            AnalyticEventRequestDTO(
                eventName = event.eventName,
                browserMode = event.browserMode,
                checkoutClosedReason = event.checkoutClosedReason,
                purchaseId = event.purchaseId,
                paymentStatus = event.paymentStatus,
                customerId = ConfigManager.sessionInfo.customerId,
                traceId = ConfigManager.sessionInfo.traceId,
                sessionId = ConfigManager.sessionInfo.sessionId,
                flowId = flowId,
                sdkVersion = SdkInfo.sdkVersion(),
                appId = ConfigManager.versionInfo.packageName,
                appVersion = ConfigManager.versionInfo.versionName,
                deviceId = ConfigManager.getDeviceInfo().deviceId,
                deviceManufacturer = ConfigManager.getDeviceInfo().deviceManufacturer,
                deviceModel = ConfigManager.getDeviceInfo().deviceModel,
                deviceLanguage = Locale.getDefault().toString(),
                deviceScreenDensityDpi = ConfigManager.getDeviceInfo().screenInfoModel.screenDensityDpi.toString(),
                deviceScreenHeight = ConfigManager.getDeviceInfo().screenInfoModel.screenHeightPixels,
                deviceScreenWidth = ConfigManager.getDeviceInfo().screenInfoModel.screenWidthPixels,
                deviceScreenOrientation = ConfigManager.getDeviceInfo().screenInfoModel.orientation,
                platform = ConfigManager.getDeviceInfo().platform,
                platformVersion = ConfigManager.getDeviceInfo().platformVersion,
                engineName = ConfigManager.sessionInfo.engineName,
                engineVersion = ConfigManager.sessionInfo.engineVersion,
                sdkEngineVersion = ConfigManager.sessionInfo.engineSdkVersion,
                environment = ConfigManager.config?.environment ?: "",
            )
        scope.launch { enqueueAndSend(eventDTO) }
    }

    suspend fun drainQueue() {
        // Only the caller that flips sending from false to true runs the loop; any other caller
        // returns at once.
        if (!sending.compareAndSet(false, true)) return
        try {
            // Stops once the network state is no longer 1; unsent events stay queued for a later
            // drain.
            while (ConfigManager.getNetworkObserver().state.value == 1) {
                val next = dequeue() ?: break
                sendRequest(next)
            }
        } finally {
            // Reset in finally so an exception from sendRequest cannot leave sending stuck at true
            // and block every later drain.
            sending.set(false)
        }
        // An event queued after the loop found the queue empty saw sending still true and did not
        // drain: it is drained here.
        if (queueMutex.withLock { canFlush() } && ConfigManager.getNetworkObserver().state.value == 1) drainQueue()
    }

    suspend fun enqueueAndSend(item: AnalyticEventRequestDTO) {
        val flush = queueMutex.withLock {
            pendingEvents.addLast(item)
            canFlush()
        }
        // The event is always queued first; with no events URL or a network state other than 1 it
        // waits for a later drain.
        if (
            flush &&
            ConfigManager.getNetworkObserver().state.value == 1
        ) drainQueue()
        Logger.log(
            tag = "AnalyticHandler.enqueueAndSend",
            message = item.toString()
        )
    }

    private fun canFlush(): Boolean {
        val url = ConfigManager.bootLog?.eventsUrl
        return !url.isNullOrEmpty() && !sending.get() && !pendingEvents.isEmpty()
    }

    /**
     * An empty queue yields null, which ends the drain loop.
     */
    private suspend fun dequeue(): AnalyticEventRequestDTO? = queueMutex.withLock {
        if (pendingEvents.isEmpty()) null else pendingEvents.removeFirst()
    }

    /**
     * The request's outcome goes to the observer states; nothing is returned to the drain loop.
     */
    private fun sendRequest(dto: AnalyticEventRequestDTO) {
        val eventFlow = AnalyticsEventErrorMapper().wrapValue(dto)
        val observer = StateObserver(eventFlow)
        observer.idleState = SentState
        observer.loadingState = LoadingState
        observer.errorState = ErrorState
        observer.observeIn(scope)
    }
}
