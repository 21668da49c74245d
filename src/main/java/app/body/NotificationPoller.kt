/*
 * Polls a notification endpoint on a repeating coroutine timer, keeping a pagination cursor and an
 * eTag in memory and mirrored in DataStore so a later instance resumes from saved state.
 * startPolling, restartPolling and stopPolling swap one timer job under mutex, and every timed
 * poll holds pollLock, so cancelling waits for a running poll. Each poll goes through pollOnce,
 * which loads saved state once, fetches up to 20 items, saves the new cursor and delivers items
 * only for the current account; failures lengthen the timer's next wait.
 */
package app.body

import androidx.datastore.preferences.core.edit
import app.datastore.DataStoreProvider
import app.datastore.PreferenceReader
import app.datastore.SettingsKeys
import app.http.ErrorMapper
import app.network.HttpFetcher
import co.gartelor.link.api.GartelorLink
import co.gartelor.link.api.GartelorLogger
import co.gartelor.link.api.LinkNotification
import co.gartelor.link.api.debug
import co.gartelor.link.api.info
import co.gartelor.link.api.verbose
import co.gartelor.link.api.warning
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import tracking.EventTracker
import tracking.NotificationsReceivedEvent

internal class NotificationPoller(
    private val scope: CoroutineScope,
    private val accountId: String?,
    internal val api: HttpFetcher,
    internal val store: DataStoreProvider,
    internal val intervalSeconds: Int,
    private val eventSink: EventTracker,
    private val logger: GartelorLogger,
) {
    /**
     * Runs at most one coroutine at a time, so timer loop bodies launched on it never run in
     * parallel.
     */
    private val dispatcher: CoroutineDispatcher = Dispatchers.Default.limitedParallelism(1)
    /**
     * The single timer; it is replaced or cleared only while mutex is held, and it is null after
     * stopPolling.
     */
    private var pollJob: Job? = null
    /**
     * Sent as the since argument of the next fetch; null is stored as an empty string and read
     * back as null.
     */
    internal var cursor: String? = null
    internal var eTag: String? = null
    private var restored = false
    private val mutex = Mutex()
    /** Held by the timer for a whole poll, so a stop or a manual fetch cancels it only between polls. */
    private val pollLock = Mutex()
    /**
     * Consecutive failed polls; reset to 0 by a success, a 304 or startPolling, and used to
     * stretch the timer delay.
     */
    internal var failureCount: Int = 0

    suspend fun checkAccount(accountId: String?) {
        val prefs = store.dataStore().data.first()
        // An empty saved id reads as null, so a saved empty id and a null accountId count as the
        // same account and nothing is cleared.
        val existing = PreferenceReader.read(prefs, SettingsKeys.lastAccountId).ifEmpty { null }
        if (existing == accountId) return
        logger.debug(
            "GartelorLink.Poll",
            "Account changed ($existing \u2192 $accountId), clearing notification cursor and eTag"
        )
        // Both stored and in-memory state are cleared, so the next pollOnce fetches with no cursor
        // or eTag.
        store.dataStore().edit { prefs ->
            prefs[SettingsKeys.notificationCursor.key] = ""
            prefs[SettingsKeys.notificationEtag.key] = ""
            prefs[SettingsKeys.lastAccountId.key] = accountId ?: ""
        }
        cursor = null
        eTag = null
    }

    suspend fun restoreState() {
        // This is set before the read, so the load runs at most once per instance. A later
        // account change in checkAccount clears the in-memory cursor and eTag itself.
        if (restored) return
        restored = true
        val prefs = store.dataStore().data.first()
        cursor = PreferenceReader.read(prefs, SettingsKeys.notificationCursor).ifEmpty { null }
        // Reads the key directly with its default as fallback; as with the cursor, an empty value
        // becomes null.
        eTag = (prefs[SettingsKeys.notificationEtag.key] ?: SettingsKeys.notificationEtag.defaultValue).ifEmpty { null }
        logger.debug("GartelorLink.Poll", "Restored cursor=$cursor eTag=$eTag from DataStore")
    }

    suspend fun pollOnce() {
        restoreState()
        fetchNotifications(cursor, 20).fold(
            onSuccess = { response ->
                // A null response means the server answered 304 Not Modified
                if (response == null) {
                    failureCount = 0
                    logger.info("GartelorLink.Poll", "Poll returned 304 - no new notifications")
                    return@fold
                }
                failureCount = 0
                cursor = response.meta.nextCursor
                store.dataStore().edit { prefs ->
                    prefs[SettingsKeys.notificationCursor.key] = cursor ?: ""
                    // eTag is saved as it stands in memory; this method changes only the cursor.
                    prefs[SettingsKeys.notificationEtag.key] = eTag ?: ""
                }
                logger.verbose(
                    "GartelorLink.Poll",
                    "Polling fetch succeeded, received ${response.items.size} notification(s)"
                )
                if (response.items.isNotEmpty() && accountId == GartelorLink.getCurrentAccountId()) {
                    // Items reach listeners only while this poller's accountId is still the
                    // current account, so a poll finishing after an account switch is dropped,
                    // though its cursor is already saved.
                    GartelorLink.invokeOnNotifications(
                        response.items.map { notif ->
                            LinkNotification(
                                notif.id,
                                notif.title,
                                notif.message,
                                notif.timestamp,
                                notif.type
                            )
                        }
                    )
                    eventSink.enqueue(
                        "link_notifications_receive",
                        NotificationsReceivedEvent(notificationIds = response.items.map { it.id }).properties
                    )
                }
            },
            onFailure = { error ->
                failureCount++
                // Exponential backoff, capped at 300 seconds
                val backoffSeconds = if (failureCount != 0) {
                    // The multiplier stops growing at 2^5 = 32; with intervalSeconds 30, failure 1
                    // gives 60 s, failure 3 gives 240 s and failure 4 gives 480, capped to 300.
                    // Here the value is only logged; the timer loops compute the same figure for
                    // their delay.
                    val multiplier = 1 shl minOf(failureCount, 5)
                    minOf(intervalSeconds * multiplier, 300)
                } else intervalSeconds
                logger.warning(
                    "GartelorLink.Poll",
                    "Polling fetch failed (failure #$failureCount, next in ${backoffSeconds}s): $error"
                )
                GartelorLink.invokeOnError(ErrorMapper.toSdkError(error))
            }
        )
    }

    suspend fun restartPolling() {
        // mutex stays held while waiting for pollLock, so a start or stop issued meanwhile waits
        // until the running poll ends and the timer is cancelled.
        val wasActive = mutex.withLock {
            // A live timer is cancelled, once its poll in progress has finished, so it can't poll
            // alongside the manual fetch.
            pollJob != null && pollJob!!.isActive.also { active ->
                if (active) {
                    pollLock.withLock { pollJob?.cancel() }
                }
            }
        }
        pollOnce()
        // With no live timer before, the manual fetch does not start one.
        if (!wasActive) return
        mutex.withLock {
            // A stop (or a start) during the fetch replaced the cancelled timer: it stays as it is.
            if (pollJob?.isCancelled != true) return@withLock
            logger.info("GartelorLink.Poll", "Polling timer restarted after manual fetch")
            // Unlike startPolling, this loop waits a full delay before its first poll, since a
            // fetch just happened.
            pollJob = scope.launch(dispatcher) {
                while (isActive) {
                    // Recomputed each round, so a failure seen by the manual fetch already
                    // lengthens the first wait.
                    val nextDelay = if (failureCount != 0) {
                        val multiplier = 1 shl minOf(failureCount, 5)
                        minOf(intervalSeconds * multiplier, 300)
                    } else intervalSeconds
                    delay(nextDelay * 1000L)
                    if (!isActive) break
                    pollLock.withLock { pollOnce() }
                }
            }
        }
    }

    suspend fun startPolling() {
        mutex.withLock {
            // A second start while a timer runs changes nothing, not even failureCount.
            if (pollJob != null && pollJob!!.isActive) {
                logger.debug("GartelorLink.Poll", "Polling already active, skipping start")
                return@withLock
            }
            failureCount = 0
            logger.info("GartelorLink.Poll", "Polling started (interval=${intervalSeconds}s)")
            pollJob = scope.launch(dispatcher) {
                if (!isActive) return@launch
                // The first poll runs right away, before any delay.
                pollLock.withLock { pollOnce() }
                while (true) {
                    // With intervalSeconds 60 and failureCount 2 the wait is 60 × 4 = 240 s; at
                    // failureCount 3 it would be 480, so it is capped to 300.
                    val nextDelay = if (failureCount != 0) {
                        val multiplier = 1 shl minOf(failureCount, 5)
                        minOf(intervalSeconds * multiplier, 300)
                    } else intervalSeconds
                    delay(nextDelay * 1000L)
                    if (!isActive) return@launch
                    // Acquiring pollLock is itself cancellable, so a timer waiting for it while a
                    // stop holds it is cancelled without polling.
                    pollLock.withLock { pollOnce() }
                }
            }
        }
    }

    suspend fun stopPolling() {
        mutex.withLock {
            logger.info("GartelorLink.Poll", "Polling stopped")
            // Waits for a running poll before cancelling; clearing pollJob then keeps
            // restartPolling from reviving the timer and lets startPolling launch a fresh one.
            pollLock.withLock { pollJob?.cancel() }
            pollJob = null
        }
    }

    /**
     * Reads the setting from the current DataStore snapshot; it does not start or stop the timer.
     */
    suspend fun isPollingEnabled() =
        PreferenceReader.read(store.dataStore().data.first(), SettingsKeys.notificationPolling)

    suspend fun fetchNotifications(since: String?, limit: Int?): Result<NotificationsResponse?> =
        ErrorMapper.runMapped {
            // The fetch runs inside ErrorMapper.runMapped, whose Result pollOnce folds into
            // success, 304 (null) or failure.
            FetchNotificationsContinuation(since, this, limit)()
        }
}
