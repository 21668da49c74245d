package com.linkedin.audiencenetwork.core.networking

/**
 * An HTTP request the SDK sends through its [NetworkService].
 */
data class HttpRequest(
    val method: Method,
    val url: String,
    val headers: MutableMap<String, String> = mutableMapOf(),
    val body: Body? = null,
    val shouldRetryRequest: Boolean = false,
) {
    /** In Volley's order: the ordinal is Volley's method code. */
    enum class Method { GET, POST, PUT, DELETE, HEAD, OPTIONS, TRACE, PATCH }

    /** The body's content type and the block that writes its text. */
    class Body(val contentType: String, val contentBlock: () -> String)
}
