/*
 * Adds a bearer token to every outgoing request and reacts to 401 responses by discarding the
 * token and fetching a new one. On the request path, intercept reads the cached token from the
 * authentication service. If a token is present, it sets the Authorization header and lets the
 * request proceed. If not, it starts a background fetch on the IO context and returns a failed
 * result asking the caller to retry. On the response path, a 401 revokes the token and then starts
 * the same background fetch. The service is looked up through its Provider on each use, not held
 * as an instance.
 */
package com.linkedin.audiencenetwork.core.internal.auth

import com.linkedin.audiencenetwork.core.CoroutineContextType
import com.linkedin.audiencenetwork.core.ModuleType
import com.linkedin.audiencenetwork.core.auth.AuthenticationService
import com.linkedin.audiencenetwork.core.logging.Logger
import com.linkedin.audiencenetwork.core.networking.HttpInterceptResult
import com.linkedin.audiencenetwork.core.networking.HttpInterceptor
import com.linkedin.audiencenetwork.core.networking.HttpRequest
import com.linkedin.audiencenetwork.core.networking.HttpResponse
import java.net.HttpURLConnection
import javax.inject.Provider
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The 'AuthHttpInterceptor' class implements the [HttpInterceptor] interface to perform
 * interception on endpoints requiring valid authentication
 */
internal class AuthHttpInterceptor constructor(
    @ModuleType("CORE_MODULE") private val logger: Logger,
    private val authenticationService: Provider<AuthenticationService>,
    @CoroutineContextType("IO_COROUTINE_CONTEXT")private val ioCoroutineContext: CoroutineContext,
) : HttpInterceptor {

    /**
     * No URL filtering is done here, so every request goes through intercept.
     */
    override fun shouldIntercept(httpRequest: HttpRequest): Boolean = true

    override fun intercept(httpRequest: HttpRequest): HttpInterceptResult {
        val accessToken = authenticationService.get().getAccessToken()
        // The token is logged only as "***", or null when absent, so its value stays out of this
        // message.
        logger.debug("AuthHttpInterceptor", { "Intercepting network request: ${httpRequest.url} to add accessToken: ${accessToken?.let { "***" }}" })
        return accessToken?.let {
            httpRequest.headers["Authorization"] = "Bearer ${it.token}"
            logger.debug("AuthHttpInterceptor", { "httpRequest: $httpRequest" })
            HttpInterceptResult(true, null)
        }?: run {
            // No cached 'AccessToken': fetch one in the background, the caller has to retry later
            CoroutineScope(ioCoroutineContext).launch {
                authenticationService.get().fetchAccessToken()
            }
            // The launched fetch is not awaited, so this failure result returns at once, usually
            // before the new token arrives.
            HttpInterceptResult(
                false,
                "Failed to fetch 'AccessToken' from cache. Triggered the request to fetch 'AccessToken' from server, " +
                        "so retry this network request again after some time."
            )
        }
    }

    override fun <T> intercept(httpResponse: HttpResponse<T>) {
        // Only 401 is handled; any other status, including 403, leaves the token untouched.
        if (httpResponse.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
            logger.debug("AuthHttpInterceptor", { "Intercepting network response: $httpResponse to revoke accessToken" })
            // Revoking runs synchronously before the fetch is launched. Requests made until the
            // fetch completes therefore take the no-token path.
            authenticationService.get().revokeAccessToken()
            CoroutineScope(ioCoroutineContext).launch {
                authenticationService.get().fetchAccessToken()
            }
        }
    }
}
