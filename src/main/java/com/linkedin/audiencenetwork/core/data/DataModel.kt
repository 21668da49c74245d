package com.linkedin.audiencenetwork.core.data

import org.json.JSONArray
import org.json.JSONObject

/**
 * A model the SDK exchanges with its server and keeps in its caches and stores.
 */
interface DataModel

/**
 * Builds a [DataModel] from a server response, or from what the device knows.
 */
interface DataModelBuilder {
    fun build(response: JSONArray): DataModel?

    fun build(response: JSONObject): DataModel?

    suspend fun build(): DataModel?

    suspend fun buildWithRestLiEncoding(): String?
}
