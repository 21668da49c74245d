package app.http

/** A non-2xx answer of the Link API; [retryable] ones are retried by HttpClient. */
open class ApiError(
    val statusCode: Int,
    message: String,
    val retryable: Boolean,
    val retryAfterSeconds: Int?,
    val error: String,
    val description: String,
) : Exception(message)

/** The error body of a non-2xx answer. */
@kotlinx.serialization.Serializable
class ApiResponse(
    @JvmField val message: String? = null,
    @JvmField val error: String? = null,
    @JvmField val description: String? = null,
)

enum class HttpMethod(val value: String) { GET("GET"), POST("POST") }
