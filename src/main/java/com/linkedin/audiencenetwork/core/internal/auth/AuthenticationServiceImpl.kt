/*
 * Obtains, caches and clears the SDK access token, and keeps a client session identifier.
 * initialize runs once under the mutex on the IO context. Unless the app is marked as initialized
 * for shutdown, it loads or creates the session identifier, calls fetchAccessToken, and reports
 * success on the main context. fetchAccessToken turns the callback-based network call into a
 * suspend function and stores the token both in memory and in the network service's cache.
 * getAccessToken and isInitialized read memory first and fall back to that cache, while
 * revokeAccessToken and shutdown clear both.
 */
package com.linkedin.audiencenetwork.core.internal.auth

import android.content.Context

import com.linkedin.audiencenetwork.core.Clock
import com.linkedin.audiencenetwork.core.CoroutineContextType
import com.linkedin.audiencenetwork.core.ModuleType
import com.linkedin.audiencenetwork.core.SdkProperty
import com.linkedin.audiencenetwork.core.auth.AccessToken
import com.linkedin.audiencenetwork.core.auth.AuthenticationService
import com.linkedin.audiencenetwork.core.data.LanSdkDataProvider
import com.linkedin.audiencenetwork.core.exceptionhandler.LiUncaughtExceptionHandler
import com.linkedin.audiencenetwork.core.internal.ServiceUtils
import com.linkedin.audiencenetwork.core.internal.networking.HttpRequestGenerator
import com.linkedin.audiencenetwork.core.logging.Logger
import com.linkedin.audiencenetwork.core.networking.HttpRequest
import com.linkedin.audiencenetwork.core.networking.HttpResponse
import com.linkedin.audiencenetwork.core.networking.HttpResponseListener
import com.linkedin.audiencenetwork.core.networking.NetworkService
import com.linkedin.audiencenetwork.core.persistence.KeyValueStore
import com.linkedin.audiencenetwork.core.telemetry.TelemetryEvent
import com.linkedin.audiencenetwork.core.telemetry.TelemetryEventSeverity
import com.linkedin.audiencenetwork.core.telemetry.TelemetryEventType
import com.linkedin.audiencenetwork.core.telemetry.TelemetryService

import java.util.UUID

import javax.inject.Inject
import javax.inject.Provider
import javax.inject.Singleton

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

import org.json.JSONObject

/**
 * Implementation of `AuthenticationService`.
 *
 * @param appContext Contains global information about the application environment
 * @param logger Logs messages to console
 * @param liUncaughtExceptionHandler Default uncaught exception handler
 * @param ioCoroutineContext Coroutine context that corresponds to dispatcher IO
 * @param mainCoroutineContext Coroutine context that corresponds to dispatcher Main
 * @param mutex Used to enforce some methods are invoked if and only if they have acquired the lock
 * @param keyValueStore Key value cache
 * @param clientApiKey Client API key, sent as the client secret
 * @param networkService Makes network related calls to server
 * @param accessTokenBuilder Builder to construct [AccessToken] from JSON
 * @param lanSdkDataProvider Provider for [LanSdkDataProvider] that supplies the SDK client as JSON
 * @param telemetryService Sends telemetry to server
 * @param clock Used to obtain system clock time
 */
@Singleton
@ExperimentalCoroutinesApi
internal class AuthenticationServiceImpl @Inject constructor(
  private val appContext: Context,
  @ModuleType("CORE_MODULE")
  private val logger: Logger,
  private val liUncaughtExceptionHandler: LiUncaughtExceptionHandler,
  @CoroutineContextType("IO_COROUTINE_CONTEXT")
  private val ioCoroutineContext: CoroutineContext,
  @CoroutineContextType("MAIN_COROUTINE_CONTEXT")
  private val mainCoroutineContext: CoroutineContext,
  private val mutex: Mutex,
  @ModuleType("CORE_MODULE") private val keyValueStore: KeyValueStore,
  @SdkProperty("CLIENT_API_KEY") private val clientApiKey: String,
  private val networkService: NetworkService,
  private val accessTokenBuilder: AccessTokenBuilder,
  private val lanSdkDataProvider: Provider<LanSdkDataProvider>,
  private val telemetryService: TelemetryService,
  private val clock: Clock
) : AuthenticationService {

  /**
   * The session identifier is kept in the key-value store, and the token in the network service's
   * data-model cache.
   */
  companion object {
    private const val CLIENT_SESSION_UUID = "CLIENT_SESSION_UUID"
    private const val X_LI_ACCESS_TOKEN_NETWORK_CACHE_KEY = "x-li-access-token"
  }

  /**
   * Null until a fetch succeeds, and reset by revokeAccessToken and shutdown; when null,
   * getAccessToken falls back to the network cache.
   */
  private var accessTokenInMemory: AccessToken? = null
  /**
   * Stays empty until initialize loads a stored value or refreshClientSessionUUID creates one, so
   * getClientSessionUUID returns an empty string before that.
   */
  private var clientSessionUUID = ""

  /**
   * Once true, later initialize calls skip all work and just report true again.
   */
  @Volatile
  private var isAuthenticationServiceInitialized = false

  /**
   * Refreshes the unique client session identifier and persists it
   */
  private fun refreshClientSessionUUID() {
    // The in-memory value changes at once, so callers see the new identifier before the store
    // write below finishes.
    clientSessionUUID = UUID.randomUUID().toString()
    // Persisting is fire-and-forget on the IO context.
    CoroutineScope(ioCoroutineContext).launch {
      keyValueStore.put(CLIENT_SESSION_UUID, clientSessionUUID)
    }
  }

  override suspend fun fetchAccessToken(): AccessToken? {
    return withContext(ioCoroutineContext) {
      // Suspends until a listener callback resumes it, and every outcome resumes with a token or
      // null, so failures reach the caller as null rather than as an exception.
      suspendCancellableCoroutine { continuation ->
        val fetchRequest = HttpRequestGenerator.generate(
          method = HttpRequest.Method.POST,
          path = "/lanSdkAccessTokens",
          restLiHeaders = mapOf("X-RestLi-Method" to "action"),
          trackingHeader = "text/plain",
          acceptHeader = "application/json",
          restLiParameters = mapOf("action" to "create"),
          jsonFields = mapOf(
            "lanSdkClient" to lanSdkDataProvider.get().lanSdkClientInJSONFormat,
            "clientSecret" to clientApiKey
          ),
          liUncaughtExceptionHandler = liUncaughtExceptionHandler,
          setFrameworkHeaders = true
        )
        networkService.execute(
          request = fetchRequest,
          listener = object : HttpResponseListener<JSONObject> {
            // A failed request becomes a critical telemetry event with the reason and status code,
            // and the caller gets null.
            override fun onFailure(reason: String, httpStatusCode: Int) {
              telemetryService.reportEvent(
                TelemetryEvent(
                  TelemetryEventType.ACCESS_TOKEN_FETCH_FAILED,
                  TelemetryEventSeverity.CRITICAL,
                  clock.getCurrentTimestamp().timestampInMillis,
                  "Failed to fetch '${AccessToken::class.simpleName}' from server; " +
                    "reason: $reason, httpStatusCode: $httpStatusCode"
                )
              )

              // A waiting coroutine that was cancelled in the meantime is not resumed, but the
              // telemetry above is still sent.
              if (continuation.isActive) {
                continuation.resume(null, null)
              }
            }

            override fun onSuccess(response: HttpResponse<JSONObject>) {
              logger.debug("AuthenticationServiceImpl", { "onSuccess(response: $response)" })
              val body = response.body
              if (body != null) {
                // The token fields are expected under "value"; getJSONObject throws JSONException
                // if that key is missing.
                val valueJsonObject = body.getJSONObject("value")
                // The in-memory copy is set before the cache write, so getAccessToken finds the
                // token without a cache read.
                val accessToken = accessTokenBuilder.build(valueJsonObject) as AccessToken
                accessTokenInMemory = accessToken

                // The cache copy lets getAccessToken recover the token when memory is empty, and
                // its time-to-live comes from the token.
                networkService.putDataModelInCache(
                  key = X_LI_ACCESS_TOKEN_NETWORK_CACHE_KEY,
                  serializer = AccessToken.serializer(),
                  value = accessToken,
                  ttl = accessToken.expirationTimeInMillis()
                )

                if (continuation.isActive) {
                  continuation.resume(accessToken, null)
                }
              } else {
                // A successful response with no body is reported with the same event type and
                // severity as a network failure.
                telemetryService.reportEvent(
                  TelemetryEvent(
                    TelemetryEventType.ACCESS_TOKEN_FETCH_FAILED,
                    TelemetryEventSeverity.CRITICAL,
                    clock.getCurrentTimestamp().timestampInMillis,
                    "Failed to fetch '${AccessToken::class.simpleName}' from server; " +
                      "reason: Response body is null"
                  )
                )

                if (continuation.isActive) {
                  continuation.resume(null, null)
                }
              }
            }
          },
          responseClass = JSONObject::class.java
        )
      }
    }
  }

  /**
   * Returns the in-memory token, else the cached one, else null; a miss in both places only logs a
   * warning and does not trigger a fetch.
   */
  override fun getAccessToken(): AccessToken? {
    var accessToken = accessTokenInMemory
    if (accessToken == null) {
      // Reached only when no fetch has succeeded since the last revoke or shutdown, or ever.
      accessToken = networkService.getCachedDataModel(
        X_LI_ACCESS_TOKEN_NETWORK_CACHE_KEY,
        AccessToken.serializer()
      )
    }

    if (accessToken == null) {
      telemetryService.reportEvent(
        TelemetryEvent(
          TelemetryEventType.ACCESS_TOKEN_READ_FROM_CACHE_FAILED,
          TelemetryEventSeverity.WARNING,
          clock.getCurrentTimestamp().timestampInMillis,
          "Couldn't read '${AccessToken::class.simpleName}' from network cache"
        )
      )
    }

    return accessToken
  }

  override fun getClientSessionUUID(): String {
    return clientSessionUUID
  }

  /**
   * Returns at once, and complete is called later on the main context in every branch, including
   * the already-initialized one.
   */
  override fun initialize(complete: (isSuccess: Boolean) -> Unit) {
    CoroutineScope(ioCoroutineContext).launch {
      logger.debug("AuthenticationServiceImpl", { "initialize() called" })
      // Holding the mutex for the whole body serializes concurrent calls: a second caller waits
      // for the first fetch, then sees the flag and only reports.
      mutex.withLock {
        if (isAuthenticationServiceInitialized) {
          logger.debug("AuthenticationServiceImpl", { "Already initialized!" })
        } else {
          var initializeScenario = ""

          // When ServiceUtils reports initialization for shutdown, the service is marked
          // initialized without a session identifier or token.
          if (ServiceUtils.isInitializedForShutdown(appContext)) {
            isAuthenticationServiceInitialized = true
            initializeScenario = "for_shutdown"
          } else {
            // Reuses the stored identifier across process restarts; null or empty counts as
            // missing and triggers a new one.
            val storedClientSessionUUID = keyValueStore.getString(CLIENT_SESSION_UUID)
            if (storedClientSessionUUID.isNullOrEmpty()) {
              refreshClientSessionUUID()
            } else {
              clientSessionUUID = storedClientSessionUUID
            }

            // Success depends only on getting a token; on null the flag stays false, so a later
            // initialize call retries.
            isAuthenticationServiceInitialized = fetchAccessToken() != null
          }

          logger.debug(
            "AuthenticationServiceImpl",
            { "initialize($initializeScenario) success? $isAuthenticationServiceInitialized" }
          )
        }

        // complete runs while the mutex is still held, so the next initialize call waits until it
        // returns.
        withContext(mainCoroutineContext) {
          complete(isAuthenticationServiceInitialized)
        }
      }
    }
  }

  /**
   * Checks the token rather than the initialize flag, so this turns false once the token expires
   * or is cleared, even after a successful initialize.
   */
  override fun isInitialized(): Boolean {
    val accessToken = getAccessToken()
    return accessToken != null && !accessToken.hasExpired(clock.getCurrentTimestamp().timestampInMillis)
  }

  /**
   * Starts a new client session, drops the in-memory token, and returns the network cache's result
   * for removing the cached copy.
   */
  override fun revokeAccessToken(): Boolean {
    refreshClientSessionUUID()
    accessTokenInMemory = null

    return networkService.removeDataFromCache(X_LI_ACCESS_TOKEN_NETWORK_CACHE_KEY)
  }

  /**
   * Runs asynchronously, so the flag and token can still be set right after this returns.
   */
  override fun shutdown() {
    CoroutineScope(ioCoroutineContext).launch {
      logger.info("AuthenticationServiceImpl", { "shutdown() called" })
      // Clearing the flag lets a later initialize call run its full path again.
      isAuthenticationServiceInitialized = false
      // The token is dropped without starting a new client session, whose identifier would be
      // stored again after shutdown wipes the key-value store.
      accessTokenInMemory = null
      // Unlike in revokeAccessToken, the removal result is ignored.
      networkService.removeDataFromCache(X_LI_ACCESS_TOKEN_NETWORK_CACHE_KEY)
    }
  }
}
