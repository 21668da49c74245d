/*
 * Drives the link SDK's notification fetching and polling, event queue and lifecycle handling
 * against a stub link API under Robolectric. linked() registers a recorder for the ids of each
 * delivery, completes linking on the stub and initializes the SDK. call() runs a suspending SDK
 * call and blocks until it finishes, and setting() reads one string preference from the SDK's
 * DataStore. Assertions then look at recorded deliveries, the requests the stub saw, stored
 * settings, logs and the queued or sent events.
 */
package link

import android.content.res.Configuration
import androidx.lifecycle.Lifecycle
import app.datastore.SettingsKeys
import co.gartelor.link.api.Config
import co.gartelor.link.api.GartelorLink
import co.gartelor.link.api.GartelorLinkError
import co.gartelor.link.api.GartelorLogLevel
import co.gartelor.link.api.GartelorLogger
import co.gartelor.link.api.LinkNotification
import co.gartelor.link.api.TrackingEventType
import co.gartelor.link.bridge.GartelorLinkBridge
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.linkapi.LinkApiSetting
import java.util.concurrent.CopyOnWriteArrayList

/** Issue 5: notifications (fetch and polling), event tracking, and the app's foreground/background handling. */
@RunWith(RobolectricTestRunner::class)
class LinkEventsTest : LinkTestSupport() {
    /**
     * Each element holds the ids of one delivery, so size counts deliveries; a concurrent list,
     * since the callback need not run on the test thread.
     */
    private val received = CopyOnWriteArrayList<List<String>>()

    private fun linked(config: Config = Config(KEY, gaid = PLAYER, accountId = "account-1"), logger: GartelorLogger = GartelorLogger.noOp) {
        // Registered before init, so that a delivery from polling that starts right after init is
        // still recorded.
        GartelorLink.onNotifications = { list -> received.add(list.map(LinkNotification::id)) }
        completeLinkingPage()
        init(config, logger)
    }

    /**
     * Launches on GlobalScope and then blocks in waitFor until the job completes, so the SDK call
     * behaves as synchronous to the test and is bounded by waitFor's timeout.
     */
    private fun call(block: suspend () -> Unit) = GlobalScope.launch { block() }.also { job -> waitFor { job.isCompleted } }

    /**
     * Reads the current DataStore snapshot with first() and returns the raw string stored under
     * the key's name, or null if it was never written.
     */
    private fun setting(key: app.datastore.PreferenceKey<String>) =
        runBlocking { GartelorLink.getOrCreateDataStoreProvider(activity).dataStore().data.first()[key.key] }

    @Test
    fun unityFetchDeliversNotificationsThenNothingNew() {
        api.addNotification(PLAYER, "Welcome", "100 coins")
        api.addNotification(PLAYER, "Bonus", "50 coins")
        // Goes through the Unity bridge with a JSON config, then waits for the "eligible" status
        // message before the stub is told that linking is done.
        GartelorLinkBridge.initialize(activity, """{"integrationKey":"$KEY","gaid":"$PLAYER","accountId":"account-1"}""")
        waitFor { unity.all().any { it.contains("eligible") } }
        completeLinkingPage()
        // Polling is stopped between stop and resume so that the two manual fetches below are the
        // only notification requests; the resume re-checks status, which now reports linked.
        lifecycle(Lifecycle.Event.ON_STOP)
        GartelorLinkBridge.stopNotificationPolling()
        lifecycle(Lifecycle.Event.ON_RESUME)
        waitFor { unity.all().any { it.contains("{\"status\":\"linked\"}") } }

        GartelorLinkBridge.fetchNotifications()
        waitFor { unity.all().any { it.startsWith("GartelorLink, OnNotifications, {\"notifications\":[{\"id\":\"n1\",\"title\":\"Welcome\"") } }
        GartelorLinkBridge.fetchNotifications()
        // The second fetch does reach the server, but nothing is new. idle() drains the main
        // looper so that a late second delivery would show up, and the count stays at 1.
        waitFor { api.requests().count { "notifications" in it } == 2 }
        idle()
        assertEquals(1, unity.all().count { "OnNotifications" in it })
        // The event waits in the queue, or a flush has already posted it.
        val receives = { queuedOrSentEvents().filter { it.first == "link_notifications_receive" }.map { it.second } }
        waitFor { receives().isNotEmpty() }
        // distinct() because the same event may appear once in the queue and once among the sent
        // events.
        assertEquals(listOf("""{"notification_ids":["n1","n2"]}"""), receives().distinct())
    }

    @Test
    fun cursorAndETagAreKeptPerAccount() {
        api.addNotification(PLAYER, "Welcome", "100 coins")
        api.addNotification(PLAYER, "Bonus", "50 coins")
        // A 300 second interval keeps the timer from polling during the test, so only the explicit
        // fetches hit the server.
        linked(Config(KEY, gaid = PLAYER, accountId = "account-1", notificationsPollingIntervalSec = 300))
        call { GartelorLink.stopNotificationPolling() }
        call { GartelorLink.fetchNotifications() }
        assertEquals(listOf(listOf("n1", "n2")), received)
        // The cursor is the last delivered id, n2, and the ETag is stored exactly as the server
        // sent it, quotes included.
        assertEquals(listOf("n2", "\"v2\""), listOf(setting(SettingsKeys.notificationCursor), setting(SettingsKeys.notificationEtag)))

        // A restart of the SDK reads them back: 304, then only what is new.
        init(Config(KEY, gaid = PLAYER, accountId = "account-1", notificationsPollingIntervalSec = 301))
        // After the restart the stored cursor and ETag are sent: the stub answers 304 and nothing
        // is delivered. Once n3 exists, the next fetch asks since=n2 and delivers only n3.
        call { GartelorLink.fetchNotifications() }
        api.addNotification(PLAYER, "Chest", "a chest")
        call { GartelorLink.fetchNotifications() }
        assertEquals(listOf(listOf("n1", "n2"), listOf("n3")), received)
        assertTrue(api.requests().last().endsWith("notifications?since=n2&limit=20"))

        // Another account starts from the beginning.
        init(Config(KEY, gaid = PLAYER, accountId = "account-2"))
        // account-2 has no stored cursor, so its fetch returns all three notifications.
        call { GartelorLink.fetchNotifications() }
        assertEquals(listOf("n1", "n2", "n3"), received.last())
    }

    @Test
    fun pollingPicksUpNewNotificationsAndStaysStoppedAcrossARestart() {
        linked(Config(KEY, gaid = PLAYER, accountId = "account-1", notificationsPollingIntervalSec = 5))
        // With a 5 second interval, the first request shows the timer is running; adding a
        // notification afterwards proves a later timer poll delivers it.
        call { GartelorLink.startNotificationPolling() }
        waitFor { api.requests().any { "notifications" in it } }
        api.addNotification(PLAYER, "Welcome", "100 coins")
        waitFor { received.isNotEmpty() }

        call { GartelorLink.stopNotificationPolling() }
        init(Config(KEY, gaid = PLAYER, accountId = "account-1", notificationsPollingIntervalSec = 6))
        api.addNotification(PLAYER, "Bonus", "50 coins")
        // Seven seconds exceeds the new 6 second interval, yet nothing more is delivered, because
        // the stopped state was persisted as false and is read back on init.
        Thread.sleep(7_000)
        idle()
        assertEquals(1, received.size)
        assertEquals(false, runBlocking { GartelorLink.getOrCreateDataStoreProvider(activity).dataStore().data.first()[SettingsKeys.notificationPolling.key] })

        call { GartelorLink.startNotificationPolling() }
        waitFor { received.size == 2 }
        // Restarting polling delivers only n2, because the cursor from the first delivery survived
        // the restart.
        assertEquals(listOf("n2"), received.last())
    }

    @Test
    fun aStopDuringAManualFetchKeepsPollingStopped() {
        api.addNotification(PLAYER, "Welcome", "100 coins")
        linked(Config(KEY, gaid = PLAYER, accountId = "account-1", notificationsPollingIntervalSec = 5))
        waitFor { received.isNotEmpty() }
        api.addNotification(PLAYER, "Bonus", "50 coins")
        // The game stops polling while the manual fetch is still in flight.
        GartelorLink.onNotifications = { runBlocking { GartelorLink.stopNotificationPolling() } }
        call { GartelorLink.fetchNotifications() }
        val polls = api.requests().count { "notifications" in it }
        // Sleeps past the 5 second interval; an unchanged request count shows the fetch in
        // progress did not restart the timer.
        Thread.sleep(7_000)
        idle()
        assertEquals(polls, api.requests().count { "notifications" in it })
    }

    @Test
    fun aManualFetchOrAStopWaitsForTheTimersPollToDeliver() {
        linked(Config(KEY, gaid = PLAYER, accountId = "account-1", notificationsPollingIntervalSec = 5))
        waitFor { api.requests().any { "notifications" in it } }
        // Two rounds: in the first a manual fetch races the timer's pending delivery, in the
        // second a stop does.
        for ((id, action) in listOf<Pair<String, suspend () -> Unit>>(
            "n1" to { GartelorLink.fetchNotifications() }, "n2" to { GartelorLink.stopNotificationPolling() })) {
            api.addNotification(PLAYER, "Welcome", "100 coins")
            // The timer's poll has saved the cursor and waits for the main thread to deliver.
            val end = System.currentTimeMillis() + 15_000
            // Busy-waits, at most 15 seconds, until the timer's poll has stored this round's id as
            // the cursor; check throws if the deadline passes.
            while (setting(SettingsKeys.notificationCursor) != id) { check(System.currentTimeMillis() < end); Thread.sleep(5) }
            val job = GlobalScope.launch { action() }
            // The pause gives the action time to overlap the pending delivery. The final assertion
            // requires each id to arrive exactly once, in its own delivery, so the action must
            // neither lose the pending delivery nor repeat it.
            Thread.sleep(500)
            waitFor { job.isCompleted }
            idle()
        }
        assertEquals(listOf(listOf("n1"), listOf("n2")), received)
    }

    @Test
    fun anAccountChangeAlsoClearsTheCursorInUse() {
        api.addNotification(PLAYER, "Welcome", "100 coins")
        linked(Config(KEY, gaid = PLAYER, accountId = "account-1", notificationsPollingIntervalSec = 300))
        call { GartelorLink.stopNotificationPolling() }
        call { GartelorLink.fetchNotifications() }
        // A different account id clears the cursor in use as well as the stored one, so the next
        // request has no since parameter.
        call { GartelorLink.controller!!.notificationPoller.checkAccount("account-2") }
        call { GartelorLink.fetchNotifications() }
        assertTrue(api.requests().last().endsWith("notifications?limit=20"))
    }

    @Test
    fun failedPollsBackOffUpTo300Seconds() {
        val logs = CopyOnWriteArrayList<String>()
        linked(Config(KEY, gaid = PLAYER, accountId = "account-1", notificationsPollingIntervalSec = 30), object : GartelorLogger {
            override fun log(level: GartelorLogLevel, tag: String, message: String) { logs.add(message) }
        })
        call { GartelorLink.stopNotificationPolling() }
        // Points the API at an address that cannot be reached, so every fetch fails with a network
        // error.
        LinkApiSetting.pointAt(activity, "file:///nowhere")
        repeat(5) { call { GartelorLink.fetchNotifications() } }
        // Takes the seconds from "next in Ns)" in each failure log. With a 30 second interval the
        // wait doubles from 60 to 120 and 240, then stays at the 300 cap.
        val waits = logs.filter { it.startsWith("Polling fetch failed") }.map { it.substringAfter("next in ").substringBefore("s)") }
        assertEquals(listOf("60", "120", "240", "300", "300"), waits)
        // Each of the five failed fetches also reports one error to the game, and every one must
        // be a NetworkError.
        waitFor { errors.size == 5 }
        assertTrue(errors.all { it is GartelorLinkError.NetworkError })
    }

    @Test
    fun trackedEventsReachTheServerInOneBatchAndLeaveTheQueue() {
        init()
        call { GartelorLink.trackEvent(TrackingEventType.PromoClick(co.gartelor.link.api.PromoState.LINKED)) }
        GartelorLinkBridge.trackPopupShow()
        GartelorLinkBridge.trackNotificationsShow("""{"notificationIds":["n1","n2"]}""")
        // Five events are expected: session_start, session_change and the three tracked here.
        waitFor { queuedEvents().size >= 5 }
        // Going to the background flushes the whole queue in one user-events request, and the
        // queue empties after it is sent.
        lifecycle(Lifecycle.Event.ON_STOP)
        waitFor { queuedEvents().isEmpty() }
        assertEquals(1, api.requests().count { it.endsWith("user-events") })
        assertTrue(serverEventTypes().containsAll(listOf("session_start", "link_promo_click", "link_popup_show", "link_notifications_show", "session_change")))
        assertEquals(JsonObject(emptyMap()).toString(), api.events().first { it["eventType"].asString == "link_popup_show" }["payload"].toString())
    }

    @Test
    fun theQueueKeepsTheNewest500() {
        init()
        val tracker = GartelorLink.controller!!.tracker
        // 501 enqueues against a cap of 500: the oldest, e0, is dropped and the newest, e500, ends
        // up last.
        runBlocking { repeat(501) { tracker.enqueue("e$it", JsonObject(emptyMap())) } }
        val queued = queuedEvents().map { it.eventType }.filter { it.startsWith("e") }
        assertEquals(500, queuedEvents().size)
        assertEquals("e500", queued.last())
        assertTrue("e0" !in queued && "e1" in queued)
    }

    @Test
    fun eventsAreDroppedWhileDisabled() {
        // A revoked key disables the SDK after init; the wait for an error makes sure the disable
        // has happened before tracking.
        init(Config("revoked-key", gaid = PLAYER))
        waitFor { errors.isNotEmpty() }
        call { GartelorLink.trackEvent(TrackingEventType.PopupShow) }
        // The disable itself is still recorded, while events tracked afterwards never enter the
        // queue or reach the server.
        assertTrue("link_sdk_disabled" in queuedOrSentEventTypes())
        assertTrue("link_popup_show" !in queuedOrSentEventTypes())
    }

    @Test
    fun backgroundAndForegroundSendTheSessionChanges() {
        init()
        waitFor { queuedEvents().any { it.eventType == "session_change" } }
        lifecycle(Lifecycle.Event.ON_STOP)
        waitFor { "session_change" in serverEventTypes() }
        // The request count is taken after the background flush, so the resume must add at least
        // one more status request.
        val statusCalls = api.requests().count { it.endsWith("/status") }
        lifecycle(Lifecycle.Event.ON_RESUME)
        waitFor { api.requests().count { it.endsWith("/status") } > statusCalls }
        // The orientation change is sent to the application, which queues a session_change whose
        // payload names landscape.
        activity.application.onConfigurationChanged(Configuration(activity.resources.configuration).apply { orientation = Configuration.ORIENTATION_LANDSCAPE })
        waitFor { queuedEvents().any { "landscape" in it.payload.toString() } }
        lifecycle(Lifecycle.Event.ON_STOP)
        // Five session_change events in all, counting the one queued at init; only the last four
        // payloads are compared below.
        waitFor { serverEventTypes().count { it == "session_change" } == 5 }
        val changes = api.events().filter { it["eventType"].asString == "session_change" }.map { it["payload"].toString() }
        assertEquals(listOf(
            """{"state":"background","orientation":"portrait"}""",
            """{"state":"foreground","orientation":"portrait"}""",
            """{"state":"foreground","orientation":"landscape"}""",
            """{"state":"background","orientation":"portrait"}"""), changes.takeLast(4))
    }
}
