/*
 * Checks that linking, engage, the offer and the reward hub open either an in-app web screen or
 * the system browser, and that each outcome reaches the game. screen() waits for a showing
 * InAppScreenDialog, url() reads what its web view last loaded, and page() returns the JS
 * interface registered as "GartelorLink", so a test can act as the page would. Results are read
 * from callbacks, Unity messages, status changes and queued events. The last test calls the static
 * URL builder directly.
 */
package link

import android.content.Intent
import android.net.Uri
import androidx.lifecycle.Lifecycle
import app.inapp.InAppScreenDialog
import app.inapp.WebBridge
import co.gartelor.link.api.GartelorLink
import co.gartelor.link.api.GartelorLinkError
import co.gartelor.link.api.InAppScreenResult
import co.gartelor.link.api.InAppScreenType
import co.gartelor.link.api.PlacementType
import co.gartelor.link.api.Status
import co.gartelor.link.bridge.GartelorLinkBridge
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import linking.LinkController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

/** Issue 4: linking, engage, the offer and the reward hub open their screen or browser and report the outcome. */
@RunWith(RobolectricTestRunner::class)
class LinkScreensTest : LinkTestSupport() {
    private val completed = CopyOnWriteArrayList<String>()
    private val dismissed = CopyOnWriteArrayList<Pair<InAppScreenType, InAppScreenResult>>()

    /**
     * Waits until the latest Robolectric dialog is a showing InAppScreenDialog, then reads it
     * again to return it with its concrete type.
     */
    private fun screen(): InAppScreenDialog {
        waitFor { (ShadowDialog.getLatestDialog() as? InAppScreenDialog)?.isShowing == true }
        return ShadowDialog.getLatestDialog() as InAppScreenDialog
    }

    private fun InAppScreenDialog.url(): Uri = Uri.parse(shadowOf(webView).lastLoadedUrl)

    /** The page's JS interface, called as the page calls it. */
    private fun InAppScreenDialog.page() = shadowOf(webView).getJavascriptInterface("GartelorLink") as WebBridge

    /**
     * Unlike a blocking call, this does not wait for the launched job, so the test can work the
     * screen while the SDK call is still pending.
     */
    private fun run(block: suspend () -> Unit) = GlobalScope.launch { block() }

    @Test
    fun webviewLinkingEndsInLinkCompletedWithServerLinkedAt() {
        GartelorLink.onLinkCompleted = { completed.add(it) }
        GartelorLink.onScreenDismissed = { type, result -> dismissed.add(type to result) }
        init()
        run { GartelorLink.startLinking(activity, PlacementType.POPUP) }
        val screen = screen()
        // sub2 carries the placement in lower case, and account_id carries the account from the
        // config.
        assertEquals(listOf("popup", "account-1"), listOf(screen.url().getQueryParameter("sub2"), screen.url().getQueryParameter("account_id")))
        assertEquals(KEY, shadowOf(screen.webView).lastAdditionalHttpHeaders["X-Integration-Key"])

        completeLinkingPage()
        screen.page().syncLink()
        waitFor { statuses.last() is Status.Linked }
        // syncLink has already moved the status to Linked, but onLinkCompleted fires only after
        // closeWindow, and with the linkedAt from that status.
        assertTrue(completed.isEmpty()) // reported once the screen is closed
        screen.page().closeWindow()
        waitFor { completed.isNotEmpty() }
        assertEquals((statuses.last() as Status.Linked).linkedAt, completed.single())
        assertEquals(listOf(InAppScreenType.LINKING to InAppScreenResult.Completed), dismissed)
        assertTrue(queuedEvents().map { it.eventType }.containsAll(listOf("link_started", "link_completed")))
    }

    @Test
    fun unityEngageLinksThenOpensTheRewardHub() {
        GartelorLinkBridge.initialize(activity, """{"integrationKey":"$KEY","gaid":"$PLAYER","accountId":"account-1"}""")
        waitFor { unity.all().any { it.contains("eligible") } }
        GartelorLinkBridge.engage(activity)
        val linking = screen()
        // Engage before linking opens the linking screen with the reward_hub placement.
        assertEquals("reward_hub", linking.url().getQueryParameter("sub2"))
        completeLinkingPage()
        linking.page().closeWindow()
        waitFor { unity.all().any { it.startsWith("GartelorLink, OnLinkCompleted, {\"linkedAt\":") } }

        GartelorLinkBridge.engage(activity)
        // Waits for a new dialog, because the linking screen is still the latest dialog until
        // engage opens the reward hub.
        waitFor { screen() !== linking }
        assertEquals("/link-api/reward-hub", screen().url().path)
        waitFor { unity.all().contains("GartelorLink, OnScreenPresented, {\"screen\":\"reward_hub\"}") }
    }

    @Test
    fun cancelledLinkingEndsInLinkCancelled() {
        var cancelled = 0
        GartelorLinkBridge.initialize(activity, """{"integrationKey":"$KEY","gaid":"$PLAYER"}""")
        waitFor { unity.all().any { it.contains("eligible") } }
        GartelorLink.onLinkCancelled = { cancelled++ }
        GartelorLinkBridge.startLinking(activity, "popup")
        // A cancel from the page fires onLinkCancelled once, reports "cancelled" with a null error
        // to Unity and queues link_failed with reason user_cancelled.
        screen().page().cancelWindow()
        waitFor { cancelled == 1 }
        assertTrue(unity.all().contains("GartelorLink, OnScreenDismissed, {\"type\":\"linking\",\"action\":\"cancelled\",\"error\":null}"))
        assertEquals("""{"reason":"user_cancelled"}""", queuedEvents().single { it.eventType == "link_failed" }.payload.toString())
    }

    @Test
    fun failedScreenEndsInLinkFailed() {
        val failed = CopyOnWriteArrayList<GartelorLinkError>()
        GartelorLinkBridge.initialize(activity, """{"integrationKey":"$KEY","gaid":"$PLAYER"}""")
        waitFor { unity.all().any { it.contains("eligible") } }
        GartelorLink.onLinkFailed = { failed.add(it) }
        GartelorLinkBridge.startLinking(activity, "popup")
        // A load failure ends the screen as Failed; it surfaces as a LinkingError, the Unity code
        // linkingFailed and the reason load_failed.
        screen().closeWith(InAppScreenResult.Failed("net::ERR_NAME_NOT_RESOLVED"))
        waitFor { failed.isNotEmpty() }
        assertTrue(failed.single() is GartelorLinkError.LinkingError)
        assertTrue(unity.all().any { it.contains("\"action\":\"failed\",\"error\":{\"code\":\"linkingFailed\"") })
        assertEquals("""{"reason":"load_failed"}""", queuedEvents().single { it.eventType == "link_failed" }.payload.toString())
    }

    @Test
    fun systemBrowserStrategyStartsTheIntentAndChecksOnReturn() {
        GartelorLink.onLinkCompleted = { completed.add(it) }
        // The stub tells the SDK to open linking in the system browser instead of an in-app
        // screen.
        api.setLinkingStrategy("system_browser")
        init()
        run { GartelorLink.startLinking(activity, PlacementType.REWARD_HUB) }
        // The SDK notes the launch once the browser has started, and checks on return only when no sync runs.
        val controller = GartelorLink.controller!!
        waitFor { shadowOf(activity.application).peekNextStartedActivity() != null && controller.launched && !controller.syncing.get() }
        val intent = shadowOf(activity.application).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("/link-api/link", intent.data!!.path)
        assertEquals("reward_hub", intent.data!!.getQueryParameter("sub2"))
        // FLAG_ACTIVITY_REQUIRE_NON_BROWSER makes Android start the intent only if a non-browser
        // app handles the URL.
        assertTrue(intent.flags and Intent.FLAG_ACTIVITY_REQUIRE_NON_BROWSER != 0)

        completeLinkingPage()
        // The trip to the background and back makes the SDK check the status, which now finds the
        // link and fires onLinkCompleted.
        lifecycle(Lifecycle.Event.ON_STOP)
        lifecycle(Lifecycle.Event.ON_RESUME)
        waitFor { completed.isNotEmpty() }
        assertTrue(statuses.last() is Status.Linked)
    }

    @Test
    fun offerOpensOnlyWhenLinked() {
        GartelorLinkBridge.initialize(activity, """{"integrationKey":"$KEY","gaid":"$PLAYER","accountId":"account-1"}""")
        waitFor { unity.all().any { it.contains("eligible") } }
        GartelorLinkBridge.showOffer(activity)
        // idle() runs any pending main-thread work, so a dialog queued by showOffer would already
        // exist; none does while unlinked.
        idle()
        assertNull(ShadowDialog.getLatestDialog())

        completeLinkingPage()
        lifecycle(Lifecycle.Event.ON_STOP)
        lifecycle(Lifecycle.Event.ON_RESUME)
        waitFor { unity.all().any { it.contains("\"status\":\"linked\"") } }
        GartelorLinkBridge.showOffer(activity)
        val offer = screen()
        assertEquals("/link-api/offer", offer.url().path)
        assertEquals("account-1", offer.url().getQueryParameter("account_id"))
        assertEquals(PLAYER, shadowOf(offer.webView).lastAdditionalHttpHeaders["X-Gaid"])
        waitFor { unity.all().contains("GartelorLink, OnScreenPresented, {\"screen\":\"offer\"}") }
        // The count is taken before the offer closes; closing must trigger another status request.
        val statusCalls = api.requests().count { it.endsWith("/status") }
        offer.page().closeWindow()
        waitFor { unity.all().contains("GartelorLink, OnScreenDismissed, {\"type\":\"offer\",\"action\":\"completed\",\"error\":null}") }
        waitFor { api.requests().count { it.endsWith("/status") } > statusCalls }
        waitFor { queuedOrSentEventTypes().containsAll(listOf("link_offer_open", "link_offer_close")) }
    }

    @Test
    fun linkingUrlKeepsOtherParametersAndReplacesTheSdks() {
        val id = UUID.fromString("00000000-0000-0000-0000-000000000001")
        // With a null placement, sub2=x is kept. The old click_id is replaced and account_id is
        // set to "a b", encoded as a+b. Other parameters keep their order and come first.
        assertEquals("https://l/p?a=1&sub2=x&click_id=$id&account_id=a+b",
            LinkController.buildLinkingUrl("https://l/p?click_id=old&a=1&sub2=x&account_id=z", id, null, "a b"))
        // A placement replaces the existing sub2, and the result puts click_id before sub2; with a
        // null account no account_id is added.
        assertEquals("https://l/p?click_id=$id&sub2=reward_hub", LinkController.buildLinkingUrl("https://l/p?sub2=x", id, "reward_hub", null))
    }
}
