package com.linkedin.audiencenetwork.core.auth

import com.linkedin.audiencenetwork.core.Service

/**
 * Gets and keeps the client's [AccessToken] and its session identifier.
 */
interface AuthenticationService : Service {
    fun getAccessToken(): AccessToken?

    suspend fun fetchAccessToken(): AccessToken?

    fun revokeAccessToken(): Boolean

    fun getClientSessionUUID(): String
}
