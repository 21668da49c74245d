package link

import android.app.Activity
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import co.gartelor.link.api.Config
import co.gartelor.link.api.GartelorLink
import co.gartelor.link.api.GartelorLinkError
import co.gartelor.link.api.GartelorLogger
import co.gartelor.link.api.Status
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubs.linkapi.LinkApiServer
import stubs.linkapi.LinkApiSetting
import testsupport.UnityMessages
import java.net.URL
import java.util.concurrent.CopyOnWriteArrayList

/** A fresh SDK against a fresh Link API stand-in for each test; the game's Activity in the foreground. */
abstract class LinkTestSupport {
    @get:Rule val unity = UnityMessages()

    lateinit var activity: Activity
    lateinit var api: LinkApiServer
    val statuses = CopyOnWriteArrayList<Status>()
    val errors = CopyOnWriteArrayList<GartelorLinkError>()

    @Before
    fun startStandIn() {
        reset()
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        api = LinkApiServer(KEY, "webview")
        LinkApiSetting.pointAt(activity, api.baseUrl())
        lifecycle(Lifecycle.Event.ON_RESUME)
        GartelorLink.onStatusChanged = { statuses.add(it) }
        GartelorLink.onError = { errors.add(it) }
    }

    @After
    fun stopStandIn() {
        reset()
        api.close()
    }

    /** Starts the SDK as a native app does and waits for its first status. */
    fun init(config: Config = Config(KEY, gaid = PLAYER, accountId = "account-1"), logger: GartelorLogger = GartelorLogger.noOp) {
        val replies = statuses.size + errors.size
        GartelorLink.init(activity, config, logger)
        waitFor { statuses.size + errors.size > replies }
    }

    /** The player completes the linking page (what the page does on the Link API). */
    fun completeLinkingPage(player: String = PLAYER) {
        URL("${api.baseUrl()}/link?user=$player").readText()
    }

    fun queuedEvents() = runBlocking { GartelorLink.getOrCreateEventsProvider(activity).dataStore!!.data.first().events }

    fun serverEventTypes() = api.events().map { it["eventType"].asString }

    /** Each event as type and payload: it waits in the queue until a flush has posted it to the stand-in. */
    fun queuedOrSentEvents() = queuedEvents().map { it.eventType to it.payload.toString() } +
        api.events().map { it["eventType"].asString to it["payload"].toString() }

    fun queuedOrSentEventTypes() = queuedOrSentEvents().map { it.first }

    fun lifecycle(event: Lifecycle.Event) {
        (ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry).handleLifecycleEvent(event)
        idle()
    }

    private fun reset() {
        // Robolectric drops the main looper's queue after a test: nothing may still wait on it.
        waitFor { !GartelorLink.initMutex.isLocked }
        GartelorLink.controller?.let { controller -> GlobalScope.launch { controller.shutdown() }.also { job -> waitFor { job.isCompleted } } }
        GartelorLink.controller = null
        for (field in listOf("dataStoreProvider", "eventsProvider")) {
            GartelorLink::class.java.getDeclaredField(field).apply { isAccessible = true }.set(GartelorLink, null)
        }
    }

    companion object {
        const val KEY = "test-integration-key"
        const val PLAYER = "gaid-1"

        fun idle() = shadowOf(Looper.getMainLooper()).idle()

        /** Runs the main looper until [condition] holds (the SDK works on background threads). */
        fun waitFor(timeoutMs: Long = 15_000, condition: () -> Boolean) {
            val end = System.currentTimeMillis() + timeoutMs
            while (true) {
                idle()
                if (condition()) return
                check(System.currentTimeMillis() < end) { "timed out waiting" }
                Thread.sleep(5)
            }
        }
    }
}
