package com.linkedin.audiencenetwork.core.auth

import com.linkedin.audiencenetwork.core.data.DataModel
import kotlinx.serialization.Serializable

/**
 * The token the server issues for the client's API key, valid for [expiresInSeconds] from
 * [creationTimestamp] (milliseconds since the epoch).
 */
@Serializable
data class AccessToken(
    val token: String,
    val expiresInSeconds: Long,
    val creationTimestamp: Long,
) : DataModel {
    /** The absolute time, in milliseconds since the epoch, at which the token expires. */
    fun expirationTimeInMillis(): Long = creationTimestamp + expiresInSeconds * 1000

    fun hasExpired(nowInMillis: Long): Boolean = nowInMillis >= expirationTimeInMillis()
}
