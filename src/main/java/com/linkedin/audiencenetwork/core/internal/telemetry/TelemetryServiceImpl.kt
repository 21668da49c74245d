/*
 * Buffers telemetry events as JSON objects in one queue per severity and posts them to a server in
 * batches. reportEvent logs each event, encodes it, appends it to its severity's queue, and sends
 * that queue once it reaches its limit or when forceSend is true. forceSendEvents sends all three
 * queues, and construction registers it as a core service callback. sendEvents drains a queue
 * while the caller holds the instance lock, then builds and runs a POST request on the IO context,
 * and a failed send puts the events back. shutdown clears every queue later on the IO context
 * under the same lock.
 */
package com.linkedin.audiencenetwork.core.internal.telemetry

import com.linkedin.audiencenetwork.core.CoreService
import com.linkedin.audiencenetwork.core.CoroutineContextType
import com.linkedin.audiencenetwork.core.ModuleType
import com.linkedin.audiencenetwork.core.data.LanSdkDataProvider
import com.linkedin.audiencenetwork.core.exceptionhandler.LiUncaughtExceptionHandler
import com.linkedin.audiencenetwork.core.internal.networking.HttpRequestGenerator
import com.linkedin.audiencenetwork.core.logging.Logger
import com.linkedin.audiencenetwork.core.networking.HttpRequest
import com.linkedin.audiencenetwork.core.networking.HttpResponse
import com.linkedin.audiencenetwork.core.networking.HttpResponseListener
import com.linkedin.audiencenetwork.core.networking.NetworkService
import com.linkedin.audiencenetwork.core.telemetry.TelemetryEvent
import com.linkedin.audiencenetwork.core.telemetry.TelemetryEventSeverity
import com.linkedin.audiencenetwork.core.telemetry.TelemetryService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import org.json.JSONObject
import javax.inject.Inject
import javax.inject.Provider
import javax.inject.Singleton
import kotlin.collections.ArrayDeque
import kotlin.coroutines.CoroutineContext

/**
 * TelemetryService implementation
 */
@Singleton
class TelemetryServiceImpl @Inject constructor(
    @ModuleType("CORE_MODULE") private val logger: Logger,
    coreService: CoreService,
    private val networkService: NetworkService,
    private val liUncaughtExceptionHandler: LiUncaughtExceptionHandler,
    @CoroutineContextType("IO_COROUTINE_CONTEXT") private val ioCoroutineContext: CoroutineContext,
    private val lanSdkDataProvider: Provider<LanSdkDataProvider>,
) : TelemetryService {

    companion object {
        private const val TAG = "TelemetryServiceImpl"
        /**
         * These are send thresholds and only initial capacities, since ArrayDeque grows; the fifth
         * CRITICAL event triggers a send, while INFO events wait until fifteen are queued.
         */
        private const val INFO_BUFFER_SIZE = 15
        private const val WARNING_BUFFER_SIZE = 10
        private const val CRITICAL_BUFFER_SIZE = 5
    }

    // Guarded by this service's lock: events are reported from any thread and sent from the IO
    // context.
    private val infoEventsBufferQueue: ArrayDeque<JsonObject> = ArrayDeque(initialCapacity = INFO_BUFFER_SIZE)
    private val warningEventsBufferQueue: ArrayDeque<JsonObject> = ArrayDeque(initialCapacity = WARNING_BUFFER_SIZE)
    private val criticalEventsBufferQueue: ArrayDeque<JsonObject> = ArrayDeque(initialCapacity = CRITICAL_BUFFER_SIZE)

    /**
     * Registers forceSendEvents with the core service, so every queue is sent whenever that
     * callback is invoked.
     */
    init {
        coreService.addAppComponentCallback {
            forceSendEvents()
        }
    }

    /**
     * Logs the event at the level matching its severity
     */
    private fun logEvent(telemetryEvent: TelemetryEvent, forceSend: Boolean) {
        // Passed as a lambda, leaving it to the logger whether the string is built at all.
        val msg: () -> String = { "reportEvent(event: $telemetryEvent, forceSend: $forceSend)" }
        // Severities other than the three handled here are not logged, and reportEvent does not
        // buffer them either.
        when (telemetryEvent.severity) {
            TelemetryEventSeverity.INFO -> logger.info(TAG, msg)
            TelemetryEventSeverity.WARNING -> logger.warn(TAG, msg)
            TelemetryEventSeverity.CRITICAL -> logger.error(TAG, msg)
            else -> { }
        }
    }

    /**
     * sendEvents as a coroutine
     */
    private fun sendEvents(eventsBufferQueue: ArrayDeque<JsonObject>) {
        // The events are taken out of the queue under the lock its synchronized callers hold, so
        // those reported while this request is pending stay buffered for the next send and none
        // goes out twice.
        val events = eventsBufferQueue.toList().also { eventsBufferQueue.clear() }

        // An empty queue makes no request, so forceSendEvents on idle queues makes no network
        // call.
        if (events.isEmpty()) {
            return
        }

        // A successful response means the events taken out were delivered.
        val onSendSuccess: (HttpResponse<JSONObject>) -> Unit = { response ->
            logger.debug(TAG) { "onSuccess(response: $response)" }
        }

        // Failure puts the events back at the front of the queue; they stay buffered and go out
        // with the next send for this severity.
        val onSendFailure: (String, Int) -> Unit = { reason, httpStatusCode ->
            logger.warn(TAG) {
                "Failed to send events to the server; reason: $reason, httpStatusCode: $httpStatusCode"
            }
            synchronized(this) { eventsBufferQueue.addAll(0, events) }
        }

        // A new scope on the IO context lets sendEvents return, still under the caller's lock,
        // without waiting for the network; the failure lambda takes the lock again on its own.
        CoroutineScope(ioCoroutineContext).launch {
            // The provider is resolved inside the coroutine at each send, so client data is read
            // when the batch goes out rather than at construction.
            val lanSdkClientInJSONFormat = lanSdkDataProvider.get().lanSdkClientInJSONFormat

            // events.toString() renders the list of JsonObjects as JSON array text, e.g. two
            // events become "[{...}, {...}]".
            val dynamicBodyParameters = mapOf(
                "lanSdkClient" to lanSdkClientInJSONFormat,
                "events" to events.toString(),
            )

            // A Rest.li action request: POST to /lanSdkTelemetryEvents with action=submit, the
            // X-RestLi-Method header and the two fields above as jsonFields.
            val httpRequest = HttpRequestGenerator.generate(
                method = HttpRequest.Method.POST,
                path = "/lanSdkTelemetryEvents",
                restLiHeaders = mapOf("X-RestLi-Method" to "action"),
                restLiParameters = mapOf("action" to "submit"),
                jsonFields = dynamicBodyParameters,
                liUncaughtExceptionHandler = liUncaughtExceptionHandler,
            )

            // The listener only forwards to the two lambdas above, which capture this batch's
            // event list.
            networkService.execute(
                request = httpRequest,
                listener = object : HttpResponseListener<JSONObject> {
                    override fun onSuccess(response: HttpResponse<JSONObject>) {
                        onSendSuccess(response)
                    }

                    override fun onFailure(reason: String, httpStatusCode: Int) {
                        onSendFailure(reason, httpStatusCode)
                    }
                },
                responseClass = JSONObject::class.java,
            )
        }
    }

    /**
     * Synchronized, so draining the three queues cannot interleave with reportEvent or with the
     * clearing in shutdown.
     */
    @Synchronized
    override fun forceSendEvents() {
        logger.debug(TAG) { "forceSendEvents() called" }

        // Each size is read before its queue is drained, so it is the number of events this call
        // sends.
        logger.debug(TAG) { "Dispatching ${infoEventsBufferQueue.size} INFO events to the server" }
        sendEvents(infoEventsBufferQueue)

        logger.debug(TAG) { "Dispatching ${warningEventsBufferQueue.size} WARNING events to the server" }
        sendEvents(warningEventsBufferQueue)

        logger.debug(TAG) { "Dispatching ${criticalEventsBufferQueue.size} CRITICAL events to the server" }
        sendEvents(criticalEventsBufferQueue)
    }

    /**
     * Synchronized, so appending, checking the size and draining one queue happen as one step, and
     * two concurrent calls cannot both send the same batch.
     */
    @Synchronized
    override fun reportEvent(event: TelemetryEvent, forceSend: Boolean) {
        logEvent(event, forceSend)
        // Encoding happens before anything is buffered, so an exception thrown here leaves every
        // queue unchanged.
        val jsonObject = Json.encodeToJsonElement(
            TelemetryEvent.serializer(),
            event,
        ).jsonObject

        when (event.severity) {
            TelemetryEventSeverity.INFO -> {
                infoEventsBufferQueue.add(jsonObject)
                // With 14 INFO events queued, the 15th makes the size 15 and all 15 are sent;
                // forceSend sends whatever is queued, even this single event.
                if (infoEventsBufferQueue.size >= INFO_BUFFER_SIZE || forceSend) {
                    logger.debug(TAG) { "Dispatching ${infoEventsBufferQueue.size} INFO events to the server" }
                    sendEvents(infoEventsBufferQueue)
                }
            }

            TelemetryEventSeverity.WARNING -> {
                warningEventsBufferQueue.add(jsonObject)
                if (warningEventsBufferQueue.size >= WARNING_BUFFER_SIZE || forceSend) {
                    logger.debug(TAG) { "Dispatching ${warningEventsBufferQueue.size} WARNING events to the server" }
                    sendEvents(warningEventsBufferQueue)
                }
            }

            TelemetryEventSeverity.CRITICAL -> {
                criticalEventsBufferQueue.add(jsonObject)
                // CRITICAL events use the smallest threshold, so they wait the least before
                // sending.
                if (criticalEventsBufferQueue.size >= CRITICAL_BUFFER_SIZE || forceSend) {
                    logger.debug(TAG) { "Dispatching ${criticalEventsBufferQueue.size} CRITICAL events to the server" }
                    sendEvents(criticalEventsBufferQueue)
                }
            }

            else -> { }
        }
    }

    /**
     * Clearing runs later on the IO context, so events reported before the coroutine takes the
     * lock are dropped as well; batches already taken by sendEvents are not touched.
     */
    override fun shutdown() {
        CoroutineScope(ioCoroutineContext).launch {
            logger.debug(TAG) { "shutdown() called" }
            // Named explicitly because a plain this inside launch would be the coroutine scope,
            // not the service whose lock the other methods use.
            synchronized(this@TelemetryServiceImpl) {
                infoEventsBufferQueue.clear()
                warningEventsBufferQueue.clear()
                criticalEventsBufferQueue.clear()
            }
        }
    }
}
