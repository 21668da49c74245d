/*
 * Checks SDK startup end to end under Robolectric against the local Link API server set up by
 * LinkTestSupport, where native init and the Unity bridge each end in a status or an error, and
 * the server's request log shows how far startup got. The last two tests call the status and error
 * mappers directly with hand-written JSON and error values, so their rules hold without a server.
 */
package link

import androidx.lifecycle.Lifecycle
import app.http.ApiError
import app.http.ApiErrors
import app.http.ErrorMapper
import app.http.ResponseParseException
import co.gartelor.link.api.Config
import co.gartelor.link.api.GartelorLink
import co.gartelor.link.api.GartelorLinkError
import co.gartelor.link.api.Status
import co.gartelor.link.api.TrackingEventType
import co.gartelor.link.bridge.GartelorLinkBridge
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import link.api.LinkAvailabilityResponseSerializer
import linking.LinkInfoHolder
import linking.StatusMapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.IOException

/** Issue 3: the start reaches the account's status through the Link API. */
@RunWith(RobolectricTestRunner::class)
class LinkStartTest : LinkTestSupport() {

    @Test
    fun unityStartOfNewAccountIsEligibleAndSessionStartReachesServer() {
        // No linking page has been completed yet, so the server answers eligible for this gaid,
        // and the bridge passes that status to the game as an OnStatusChanged message.
        GartelorLinkBridge.initialize(activity, """{"integrationKey":"$KEY","gaid":"$PLAYER","accountId":"account-1"}""")
        waitFor { unity.all().contains("GartelorLink, OnStatusChanged, {\"status\":\"eligible\"}") }

        waitFor { queuedEvents().any { it.eventType == "session_start" } }
        // The test relies on this move to the background to send the queued session_start, which
        // it then waits for among the events the server received.
        lifecycle(Lifecycle.Event.ON_STOP)
        waitFor { "session_start" in serverEventTypes() }
        // containsAll ignores order and extra requests such as the event upload; since the server
        // logs the URI with any query, these exact strings also mean both GETs had no query.
        assertTrue(api.requests().containsAll(listOf("GET /link-api/v1/link-account/config", "GET /link-api/v1/link-account/status")))
    }

    @Test
    fun linkedAccountIsLinked() {
        // Fetching /link?user=gaid-1 makes the server record a link time for PLAYER, so its status
        // answer becomes linked; single() also proves only one status came.
        completeLinkingPage()
        init()
        assertTrue(statuses.single() is Status.Linked)
    }

    @Test
    fun badConfigAnswersInvalidConfiguration() {
        // A blank key, then a polling interval of 4, are each rejected; init waits for one reply
        // per call, so each call gives one of the two errors.
        init(Config(" ", gaid = PLAYER))
        init(Config(KEY, gaid = PLAYER, notificationsPollingIntervalSec = 4))
        assertEquals(2, errors.filterIsInstance<GartelorLinkError.InvalidConfiguration>().size)
        // Both rejections come before any network call, so the server has logged nothing and no
        // status was reported.
        assertTrue(statuses.isEmpty() && api.requests().isEmpty())

        GartelorLinkBridge.initialize(activity, """{"integrationKey":"","gaid":"$PLAYER"}""")
        waitFor { unity.all().any { it.startsWith("GartelorLink, OnError, {\"code\":\"invalidConfiguration\"") } }
    }

    @Test
    fun refusedConfigDisablesTheSdk() {
        init(Config("revoked-key", gaid = PLAYER))
        // init returns on the first reply, which may be the status, so the test also waits for the
        // error.
        waitFor { errors.isNotEmpty() }
        assertEquals(listOf(Status.Disabled), statuses)
        assertTrue(errors.single() is GartelorLinkError.SdkDisabled)
        val disabled = queuedEvents().single { it.eventType == "link_sdk_disabled" }
        // The error field repeats the server's 403 body field, forbidden.
        assertEquals("""{"reason":"config_fetch_failed","error":"forbidden"}""", disabled.payload.toString())
        assertEquals(listOf("GET /link-api/v1/link-account/config"), api.requests())
    }

    @Test
    fun withoutIdentifiersTheFeatureIsNotAvailable() {
        // Without a gaid the test expects NotAvailable and an InvalidState error, not a request
        // failure.
        init(Config(KEY, accountId = "account-1"))
        waitFor { errors.isNotEmpty() }
        assertTrue(statuses.single() is Status.NotAvailable)
        assertTrue(errors.single() is GartelorLinkError.InvalidState)
    }

    @Test
    fun reInitWithoutIdentifiersLeavesNoCoreToCall() {
        init()
        init(Config(KEY, accountId = "account-1"))
        waitFor { errors.isNotEmpty() }
        errors.clear()
        // The call runs in a coroutine while waitFor keeps idling the main looper, so any work the
        // SDK posts there can run before the job completes.
        GlobalScope.launch { GartelorLink.trackEvent(TrackingEventType.PopupShow) }.also { job -> waitFor { job.isCompleted } }
        assertEquals(GartelorLinkError.InvalidState("Operation not allowed: GartelorLink not initialized"), errors.single())
        // The failed re-init leaves no working instance, so even the earlier successful init does
        // not take the event.
        assertTrue("link_popup_show" !in queuedEvents().map { it.eventType })
    }

    @Test
    fun statusMapping() {
        val json = Json { ignoreUnknownKeys = true }
        val info = LinkInfoHolder()
        var unknown = 0
        fun map(body: String) = StatusMapper.toStatus(json.decodeFromString(LinkAvailabilityResponseSerializer, body), info) { unknown++ }

        assertEquals(Status.Eligible, map("""{"status":"eligible","linkingUrl":"https://l/x"}"""))
        assertEquals("https://l/x", info.linkingUrl)
        assertEquals(Status.Linked("t1"), map("""{"status":"linked","linkedAt":"t1","rewardHubUrl":"https://r","offerUrl":"https://o"}"""))
        assertEquals(listOf(null, "https://r", "https://o"), listOf(info.linkingUrl, info.rewardHubUrl, info.offerUrl))
        assertEquals(Status.Blocked("fraud"), map("""{"status":"blocked","reason":"fraud"}"""))
        assertEquals(Status.NotAvailable("region"), map("""{"status":"not_available","reason":"region"}"""))
        assertEquals(0, unknown)
        // An unrecognised status such as paused maps to NotAvailable with reason unknown_status,
        // calls the lambda once, and, as the last assert shows, clears the earlier rewardHubUrl.
        assertEquals(Status.NotAvailable("unknown_status"), map("""{"status":"paused"}"""))
        assertEquals(1, unknown)
        assertEquals(null, info.rewardHubUrl)
    }

    @Test
    fun errorMapping() {
        val rateLimited = ApiErrors.createError(429, 7, null)
        assertTrue(rateLimited.retryable && rateLimited.retryAfterSeconds == 7)
        assertTrue(!ApiErrors.createError(404, null, null).retryable && ApiErrors.createError(503, null, null).retryable)
        assertEquals(GartelorLinkError.ApiError(429, "", "Error: 429", ""), ErrorMapper.toSdkError(rateLimited))
        assertTrue(ErrorMapper.toSdkError(IOException("reset")) is GartelorLinkError.NetworkError)
        assertTrue(ErrorMapper.toSdkError(ResponseParseException(200, "/x", null)) is GartelorLinkError.UnknownError)
        val invalid = GartelorLinkError.InvalidState("x")
        assertTrue(ErrorMapper.toSdkError(invalid) === invalid)
        assertTrue(ErrorMapper.toSdkError(ApiError(500, "m", true, null, "", "")) is GartelorLinkError.ApiError)
    }
}
