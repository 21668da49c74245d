package com.linkedin.audiencenetwork.core.networking

import com.linkedin.audiencenetwork.core.Service
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerializationStrategy

/**
 * Sends the SDK's HTTP requests and keeps its network cache.
 */
interface NetworkService : Service {
    fun <T> execute(
        request: HttpRequest,
        listener: HttpResponseListener<T>,
        responseClass: Class<T>,
        httpInterceptor: HttpInterceptor? = null,
    )

    fun <T> execute(
        request: HttpRequest,
        listener: HttpResponseListener<T>,
        responseClass: Class<T>,
        httpInterceptors: List<HttpInterceptor>,
    )

    fun <T> getCachedDataModel(key: String, deserializer: DeserializationStrategy<T>): T?

    /** [ttl] is the absolute time, in milliseconds since the epoch, until which the entry holds. */
    fun <T> putDataModelInCache(key: String, serializer: SerializationStrategy<T>, value: T, ttl: Long?)

    fun removeDataFromCache(key: String): Boolean
}
