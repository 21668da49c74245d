/*
 * A DataStore-backed event queue shared by three paths. enqueue appends through an atomic
 * DataStore update. flush reads a snapshot under a mutex and removes the events of each batch once
 * that batch is sent. A timer starts with the tracker and calls flush every 30 seconds.
 * requestFlush and flushPending let callers start a flush and wait for it, and stop ends the timer
 * and turns later flushes into no-ops.
 */
package tracking

import androidx.datastore.core.DataStore
import app.http.HttpMethod
import app.network.HttpClient
import app.request.ConfigFetcher
import co.gartelor.link.api.GartelorLogger
import co.gartelor.link.api.error
import co.gartelor.link.api.verbose
import co.gartelor.link.api.warning
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject
import java.io.File
import kotlin.coroutines.cancellation.CancellationException

/** The body of POST /link-account/user-events. */
@Serializable
internal data class TrackingEventsRequest(val events: List<TrackingEvent>)

/** The file of the event queue's DataStore. */
internal class DataStoreFileProducer(private val holder: TrackingEventsStore) : () -> File {
    /**
     * The holder's file is read each time DataStore calls this, not when the producer is built.
     */
    override fun invoke(): File = holder.file
}

/**
 * The persistent event queue: events are appended to the DataStore file (at most 500, the oldest
 * dropped), posted in batches to /link-account/user-events, and removed once sent.
 */
internal class EventTracker(
    private val scope: CoroutineScope,
    private val dataStore: DataStore<TrackingEventsListDto>,
    private val httpClient: HttpClient,
    private val configFetcher: ConfigFetcher,
    val logger: GartelorLogger,
) {
    /**
     * Serializes flushes so two callers can't post the same snapshot; enqueue doesn't take this
     * lock.
     */
    private val sendLock = Mutex()
    @Volatile private var stopped = false
    @Volatile private var flushJob: Job? = null
    /**
     * Starts when the tracker is built, so the first timed flush comes 30 s later; only stop or
     * the scope's cancellation ends the loop.
     */
    private val timer = scope.launch {
        while (isActive) {
            delay(FLUSH_INTERVAL_MS)
            flush("timer")
        }
    }

    suspend fun enqueue(eventType: String, payload: JsonObject) {
        // updateData applies this transform atomically to the stored list, so concurrent enqueues
        // and removals don't overwrite each other.
        dataStore.updateData { dto ->
            val events = dto.events.toMutableList()
            // With 500 queued, the first (oldest) event is removed and the new one becomes the
            // 500th, so the size stays at the cap.
            if (events.size >= MAX_EVENTS) {
                logger.warning(TAG, "Event buffer full ($MAX_EVENTS), dropping oldest event")
                events.removeAt(0)
            }
            events.add(TrackingEvent(eventType = eventType, timestamp = System.currentTimeMillis(), payload = payload))
            TrackingEventsListDto(events)
        }
        logger.verbose(TAG, "Event queued: $eventType")
    }

    /** Sends the queued events in batches; a failed batch stays queued for the next flush. */
    suspend fun flush(reason: String = "manual") {
        // Checked before the lock, so a flush already inside the lock finishes after stop.
        if (stopped) return
        sendLock.withLock {
            // A snapshot: events enqueued while batches are sent wait for the next flush.
            val events = dataStore.data.first().events
            if (events.isEmpty()) return
            logger.verbose(TAG, "Flushing ${events.size} event(s) ($reason)")
            // For example, 250 events become batches of 100, 100 and 50, sent in order.
            for (batch in events.chunked(BATCH_SIZE)) {
                try {
                    sendEvents(batch)
                } catch (cancelled: CancellationException) {
                    throw cancelled
                } catch (e: Exception) {
                    logger.error(TAG, "Sending events failed: $e")
                    // Ends at the first failure: earlier batches are already removed, while this
                    // batch and later ones stay queued.
                    return
                }
                // Removal is by id, not by position, so events added or dropped during sending are
                // untouched.
                val sent = batch.map { it.id }.toSet()
                dataStore.updateData { dto -> TrackingEventsListDto(dto.events.filter { it.id !in sent }) }
            }
        }
    }

    fun requestFlush(reason: String) {
        // Only the latest job is kept; flushPending waits for that one, not for earlier requests.
        flushJob = scope.launch { flush(reason) }
    }

    suspend fun flushPending() {
        flushJob?.join()
    }

    fun stop() {
        // A flush that is already running, and a job from requestFlush, aren't cancelled here.
        stopped = true
        timer.cancel()
    }

    private suspend fun sendEvents(events: List<TrackingEvent>) {
        val body = TrackingJson.json.encodeToString(TrackingEventsRequest.serializer(), TrackingEventsRequest(events))
        // The config is loaded again for each batch.
        httpClient.request(configFetcher.load(), "/link-account/user-events", HttpMethod.POST, body, {}, {})
    }

    private companion object {
        const val TAG = "GartelorLink.Tracking"
        const val MAX_EVENTS = 500
        const val BATCH_SIZE = 100
        const val FLUSH_INTERVAL_MS = 30_000L
    }
}
