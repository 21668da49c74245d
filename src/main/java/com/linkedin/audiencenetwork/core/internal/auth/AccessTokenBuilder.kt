/*
 * Turns a JSON object response into an AccessToken stamped with the current clock time, or null
 * when a field is missing or has the wrong type. The array, no-argument and RestLi-encoding
 * variants all return null, so only the JSONObject path produces a model.
 */
package com.linkedin.audiencenetwork.core.internal.auth

import com.linkedin.audiencenetwork.core.Clock
import com.linkedin.audiencenetwork.core.ModuleType
import com.linkedin.audiencenetwork.core.auth.AccessToken
import com.linkedin.audiencenetwork.core.data.DataModel
import com.linkedin.audiencenetwork.core.data.DataModelBuilder
import com.linkedin.audiencenetwork.core.logging.Logger
import javax.inject.Inject
import javax.inject.Singleton
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * A [DataModelBuilder] implementation to build an [AccessToken] model
 */
@Singleton
internal open class AccessTokenBuilder @Inject constructor(
    @ModuleType("CORE_MODULE") private val logger: Logger,
    private val clock: Clock
) : DataModelBuilder {

    override fun build(response: JSONArray): DataModel? = null

    override fun build(response: JSONObject): DataModel? {
        return try {
            val accessTokenValue = response.getString("token")
            val expiresInSeconds = response.getLong("expiresInSeconds")
            // The creation time comes from the injected clock at parse time, because the response
            // carries only a relative lifetime in seconds.
            val creationTimestamp = clock.currentTimestamp.timestampInMillis
            AccessToken(accessTokenValue, expiresInSeconds, creationTimestamp)
        } catch (e: JSONException) {
            // A missing "token" or "expiresInSeconds", or a value that can't be converted, throws
            // JSONException. It is logged as a warning and the build yields null instead of
            // propagating.
            val errorMessage =
                "Failed to map JSON element for response: $response while building 'AccessToken'"
            logger.warn("AccessTokenBuilder", { errorMessage }, e)
            null
        }
    }

    override suspend fun build(): DataModel? = null

    override suspend fun buildWithRestLiEncoding(): String? = null
}
