/*
 * Robolectric tests that drive the SDK's public initialize and shutdown calls against a local API
 * server, then inspect the core component that initialization leaves behind. They cover token
 * issuance and caching, telemetry batching, network-callback registration and the wiping of stored
 * data. Asynchronous steps are awaited by pumping the main looper until a callback result or a
 * server-side record appears, so assertions run on the test thread in a fixed order. Setup points
 * requests at the local server before any initialize. Teardown shuts the SDK down and closes the
 * server.
 */
package com.linkedin.audiencenetwork

import android.Manifest
import android.content.Context
import android.net.ConnectivityManager
import android.util.Base64
import com.google.gson.Gson
import com.linkedin.audiencenetwork.core.CoreServiceProvider
import com.linkedin.audiencenetwork.core.auth.AccessToken
import com.linkedin.audiencenetwork.core.exceptionhandler.LiUncaughtExceptionHandler
import com.linkedin.audiencenetwork.core.internal.auth.LanSdkDataProviderImpl
import com.linkedin.audiencenetwork.core.internal.networking.HttpRequestGenerator
import com.linkedin.audiencenetwork.core.internal.telemetry.TelemetryServiceImpl
import com.linkedin.audiencenetwork.core.logging.LogcatLogger
import com.linkedin.audiencenetwork.core.logging.LogcatLoggingLevel
import com.linkedin.audiencenetwork.core.networking.HttpRequest
import com.linkedin.audiencenetwork.core.networking.HttpResponse
import com.linkedin.audiencenetwork.core.networking.HttpResponseListener
import com.linkedin.audiencenetwork.core.networking.NetworkService
import com.linkedin.audiencenetwork.core.telemetry.TelemetryEvent
import com.linkedin.audiencenetwork.core.telemetry.TelemetryEventSeverity
import com.linkedin.audiencenetwork.core.telemetry.TelemetryEventType
import com.linkedin.audiencenetwork.networking.internal.HttpURLConnectionServiceImpl
import java.io.File
import java.lang.reflect.Proxy
import java.net.ServerSocket
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.async
import kotlinx.coroutines.sync.Mutex
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.lanapi.LanApiServer
import testsupport.MainLooper

/**
 * The opt-in is needed for Deferred.getCompleted, which call uses.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class LinkedInAudienceNetworkTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The server is given KEY as its only accepted key; unknownKeyLeavesNoAccessToken relies on
     * any other key being refused a token.
     */
    private val api = LanApiServer(setOf(KEY))
    /**
     * This is a getter, so each use reads the component current at that moment rather than one
     * captured when the test instance was built.
     */
    private val component get() = CoreServiceProvider.component!!

    @Before
    fun pointTheSdkAtTheStandIn() {
        // This must run before initialize so the SDK's token and telemetry requests reach the
        // local server.
        HttpRequestGenerator.baseUrl = api.baseUrl()
        // ConnectivityManager's network-callback registration requires this permission, and the
        // tests count the callbacks that initialize registers.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE)
    }

    @After
    fun shutDown() {
        // The SDK is shut down while the server is still open, so the next test starts
        // uninitialized.
        shutdown()
        api.close()
    }

    /**
     * Turns the asynchronous initialize into a blocking call that returns the Boolean the callback
     * delivered.
     */
    private fun initialize(key: String, networkService: NetworkService? = null): Boolean {
        var result: Boolean? = null
        // Null selects the short overload with the SDK's own network service. Otherwise the long
        // overload receives the caller's service, the default, main and IO dispatchers, disabled
        // logging, and the remaining flag and tag.
        if (networkService == null) {
            LinkedInAudienceNetwork.initialize(app, "1.0", key) { result = it }
        } else {
            LinkedInAudienceNetwork.initialize(
                app, "1.0", key, networkService, Dispatchers.Default, Dispatchers.Main, Dispatchers.IO,
                LogcatLoggingLevel.DISABLED, true, "LanSdk"
            ) { result = it }
        }
        // Pumps the main looper until the callback has set result, so the result!! below cannot
        // fail.
        MainLooper.await { result != null }
        return result!!
    }

    /**
     * Follows the same blocking pattern as initialize, for shutdown's Boolean callback.
     */
    private fun shutdown(): Boolean {
        var result: Boolean? = null
        LinkedInAudienceNetwork.shutdown(app) { result = it }
        MainLooper.await { result != null }
        return result!!
    }

    /** Runs a suspending call off the main thread, the main looper running meanwhile. */
    private fun <T> call(block: suspend () -> T): T {
        // The block runs on IO so that a suspend call needing the main looper can progress while
        // this thread pumps it. getCompleted rethrows the block's exception if it failed.
        val deferred = CoroutineScope(Dispatchers.IO).async { block() }
        MainLooper.await { deferred.isCompleted }
        return deferred.getCompleted()
    }

    /**
     * Returns the callbacks currently registered with the shadow ConnectivityManager, used to
     * check how many the SDK registered.
     */
    private fun networkCallbacks() =
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).networkCallbacks

    /**
     * Counts recorded request paths starting with /lanSdkAccessTokens, showing whether a repeated
     * or later initialize fetched another token.
     */
    private fun tokenCalls() = api.calls().count { it.startsWith("/lanSdkAccessTokens") }

    @Test
    fun knownKeyInitializesGetsATokenAndSendsTelemetry() {
        assertTrue(initialize(KEY))
        // Token issuance and telemetry follow initialize asynchronously, so both are awaited
        // before any assertion.
        MainLooper.await { api.issuedTokens().isNotEmpty() && api.telemetry().isNotEmpty() }

        assertTrue(LinkedInAudienceNetwork.isInitialized)
        assertEquals("0.0.6", LinkedInAudienceNetwork.version)
        // The bidder token is Base64 text of a JSON object, and decoding it exposes the
        // application id.
        val bidderToken = JSONObject(String(Base64.decode(LinkedInAudienceNetwork.getBidderToken(), Base64.DEFAULT)))
        assertEquals(app.packageName, bidderToken.getString("applicationId"))
        val submission = api.telemetry()[0]
        // The first submission's first event is the token-generation telemetry, and its client
        // block carries the package name.
        assertEquals("BIDDER_TOKEN_GENERATION_COMPLETE", submission["events"].asJsonArray[0].asJsonObject["type"].asString)
        assertEquals(app.packageName, submission["lanSdkClient"].asJsonObject["publisher"].asJsonObject["mobilePublisher"].asJsonObject["applicationId"].asString)
        assertEquals(1, networkCallbacks().size)

        // A second call answers at once, with no new token.
        assertTrue(initialize(KEY))
        // There is still one token request: the second initialize fetched nothing new.
        assertEquals(1, tokenCalls())
    }

    @Test
    fun longOverloadUsesTheNetworkServiceTheClientHandsIn() {
        // With the long overload and an HttpURLConnection-based service, the token must still
        // arrive through that service and land in the authentication service.
        assertTrue(initialize(KEY, HttpURLConnectionServiceImpl(Gson(), Dispatchers.Main, Dispatchers.IO)))
        MainLooper.await { api.issuedTokens().isNotEmpty() && api.telemetry().isNotEmpty() }
        // The authentication service can hold the token only after the server has issued it, so it
        // is awaited separately.
        MainLooper.await { component.authenticationService.getAccessToken() != null }
        assertEquals(api.issuedTokens()[0], component.authenticationService.getAccessToken()!!.token)
    }

    @Test
    fun httpURLConnectionServiceReportsAFailedConnection() {
        val service = HttpURLConnectionServiceImpl(Gson(), Dispatchers.Main, Dispatchers.IO)
        // The service is used on its own here, so its exception handler, logger and mutex are
        // injected by hand before execute.
        service.inject(LiUncaughtExceptionHandler(true), LogcatLogger(LogcatLoggingLevel.DISABLED, "LanSdk"), Mutex())
        // Binding port 0 picks a free port, and closing the socket at once leaves nothing
        // listening there, so the connection attempt fails.
        val closedPort = ServerSocket(0).use { it.localPort }
        val request = HttpRequest(HttpRequest.Method.POST, "http://127.0.0.1:$closedPort/x", body = HttpRequest.Body("application/json") { "{}" })
        var failure: String? = null
        service.execute(request, object : HttpResponseListener<JSONObject> {
            override fun onSuccess(response: HttpResponse<JSONObject>) {}
            override fun onFailure(errorString: String, responseCode: Int) { failure = errorString }
        }, JSONObject::class.java)
        // The test passes once onFailure delivers any error text.
        MainLooper.await { failure != null }
    }

    @Test
    fun telemetryEventsGoOutOnceAndNoneIsLost() {
        assertTrue(initialize(KEY))
        val requests = CopyOnWriteArrayList<Array<Any?>>()
        // A dynamic proxy for NetworkService records each call's arguments and returns null, so no
        // request completes unless the test invokes its listener itself.
        val network = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(NetworkService::class.java)) { _, _, args ->
            requests.add(args)
            null
        } as NetworkService
        // A separate telemetry service built from the live component's parts but sending through
        // the proxy, so its batching can be seen request by request.
        val telemetry = TelemetryServiceImpl(
            component.logcatLogger, component.coreService, network, component.liUncaughtExceptionHandler, Dispatchers.IO,
        ) { LanSdkDataProviderImpl(app.packageName, "1.0", "0.0.6", component.authenticationService) }
        fun event(description: String) =
            TelemetryEvent(TelemetryEventType.BIDDER_TOKEN_GENERATION_COMPLETE, TelemetryEventSeverity.INFO, 0, description)
        // Extracts each event description from a recorded request's JSON body. For example, a body
        // holding events a and b gives [a, b].
        fun sent(request: Array<Any?>) = JSONObject((request[0] as HttpRequest).body!!.contentBlock()).getJSONArray("events")
            .let { events -> (0 until events.length()).map { events.getJSONObject(it).getString("description") } }

        // The true flag sends at once; this first request stays pending because the proxy never
        // answers it.
        telemetry.reportEvent(event("a"), true)
        MainLooper.await { requests.size == 1 }
        // "b" is sent and "c" buffered while the request with "a" is pending.
        telemetry.reportEvent(event("b"), true)
        MainLooper.await { requests.size == 2 }
        telemetry.reportEvent(event("c"))
        @Suppress("UNCHECKED_CAST")
        (requests[0][1] as HttpResponseListener<JSONObject>).onSuccess(HttpResponse(200, null, JSONObject()))
        telemetry.forceSendEvents()
        MainLooper.await { requests.size == 3 }

        // Each event appears in exactly one request, in order, so none was duplicated or dropped.
        assertEquals(listOf(listOf("a"), listOf("b"), listOf("c")), requests.map(::sent))
    }

    @Test
    fun firstNetworkCallbackUserSharesThePlatformCallback() {
        assertTrue(initialize(KEY))

        // One more callback is added through the core service, yet the platform still holds a
        // single registration.
        CoreServiceProvider.service!!.addNetworkCallback(object : ConnectivityManager.NetworkCallback() {})

        assertEquals(1, networkCallbacks().size)
    }

    @Test
    fun unknownKeyLeavesNoAccessToken() {
        // Initialize itself reports true even with an unknown key; only the token fetch fails.
        assertTrue(initialize("unknown-key"))
        val authenticationService = component.authenticationService

        // fetchAccessToken suspends, so it runs through call; null means the server refused the
        // key.
        assertNull(call { authenticationService.fetchAccessToken() })
        assertNull(authenticationService.getAccessToken())
        assertFalse(authenticationService.isInitialized())
        assertTrue(api.issuedTokens().isEmpty())
    }

    @Test
    fun accessTokenIsCachedUntilRevoked() {
        assertTrue(initialize(KEY))
        val authenticationService = component.authenticationService
        val networkService = component.networkService
        MainLooper.await { authenticationService.getAccessToken() != null }

        // The token is persisted in the network service's cache under TOKEN_CACHE_KEY and must
        // match the one the server issued.
        val cached = networkService.getCachedDataModel(TOKEN_CACHE_KEY, AccessToken.serializer())!!
        assertEquals(api.issuedTokens()[0], cached.token)
        assertTrue(authenticationService.isInitialized())

        // Revoking must clear both the cached entry and the in-memory token, and mark the service
        // uninitialized.
        assertTrue(authenticationService.revokeAccessToken())
        assertNull(networkService.getCachedDataModel(TOKEN_CACHE_KEY, AccessToken.serializer()))
        assertNull(authenticationService.getAccessToken())
        assertFalse(authenticationService.isInitialized())
    }

    @Test
    fun shutdownWipesTheStoredDataAndANewInitializeWorks() {
        assertTrue(initialize(KEY))
        MainLooper.await { api.issuedTokens().isNotEmpty() }
        val store = component.keyValueStore
        // A small string and a LARGE byte array are stored, so the wipe is checked on values of
        // both sizes.
        assertTrue(call { store.put("name", "value") && store.put("large", ByteArray(LARGE)) })
        // A session UUID exists once the SDK is initialized; shutdown must remove it too.
        assertTrue(call { store.getString("CLIENT_SESSION_UUID") } != null)

        assertTrue(shutdown())

        assertFalse(LinkedInAudienceNetwork.isInitialized)
        assertNull(call { store.getString("name") })
        assertNull(call { store.getByteArray("large") })
        assertNull(call { store.getString("CLIENT_SESSION_UUID") })
        // The module's directory under filesDir must be gone as well.
        assertFalse(File(app.filesDir, "CORE_MODULE").exists())

        assertTrue(initialize(KEY))
        // After the wipe, a fresh initialize fetches a second token.
        MainLooper.await { api.issuedTokens().size == 2 }
    }

    @Test
    fun shutdownBeforeInitializeInitializesOnlyForShutdown() {
        // Shutdown on a never-initialized SDK still reports true and leaves no callback
        // registered.
        assertTrue(shutdown())

        assertFalse(LinkedInAudienceNetwork.isInitialized)
        assertTrue(networkCallbacks().isEmpty())
        assertTrue(initialize(KEY))
        MainLooper.await { api.issuedTokens().isNotEmpty() }
        // The later initialize behaves like a first one: one token request and one callback.
        assertEquals(1, tokenCalls())
        assertEquals(1, networkCallbacks().size)
    }

    private companion object {
        const val KEY = "host-app-key"
        const val TOKEN_CACHE_KEY = "x-li-access-token"
        /**
         * 2 * 1024 * 1024 = 2,097,152 bytes.
         */
        const val LARGE = 2 * 1024 * 1024
    }
}
