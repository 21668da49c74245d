package co.gartelor.link.api

/**
 * Sealed class representing specific errors that can occur within the Gartelor Link SDK.
 *
 * Each subclass corresponds to a distinct failure scenario (API error, invalid state, etc.).
 * In each case, we include a `statusCode`, `path`, `message`, and `timestamp` so the client
 * can inspect details if needed.
 */
sealed class GartelorLinkError(
    open val statusCode: Int,
    open val path: String,
    override val message: String,
    open val timestamp: String,
) : Exception(message) {
    /** Generic API error from the server, includes status code, path, message and timestamp. */
    data class ApiError(
        override val statusCode: Int,
        override val path: String,
        override val message: String,
        override val timestamp: String,
    ) : GartelorLinkError(statusCode, path, message, timestamp)

    /** Error indicating the SDK was disabled. */
    data class SdkDisabled(
        override val message: String = "SDK has been disabled.",
    ) : GartelorLinkError(
        statusCode = 0,
        path = "",
        message = message,
        timestamp = "",
    )

    /** Error indicating that the SDK is in an invalid state. */
    data class InvalidState(
        override val message: String,
    ) : GartelorLinkError(
        statusCode = 0,
        path = "",
        message = message,
        timestamp = "",
    )

    /** Error indicating an invalid SDK configuration. */
    data class InvalidConfiguration(
        override val message: String = "Invalid SDK configuration",
    ) : GartelorLinkError(
        statusCode = 0,
        path = "",
        message = message,
        timestamp = "",
    )

    /** Unknown error from the API or SDK. */
    data class UnknownError(
        override val statusCode: Int = 0,
        override val path: String = "",
        override val message: String = "An unexpected error occurred.",
        override val timestamp: String = "",
    ) : GartelorLinkError(statusCode, path, message, timestamp)

    /** Error representing a network issue. */
    data class NetworkError(
        override val statusCode: Int = 0,
        override val path: String = "",
        override val message: String,
        override val timestamp: String = "",
    ) : GartelorLinkError(statusCode, path, message, timestamp)

    /** Error that occurs during the linking procedure. */
    data class LinkingError(
        override val message: String,
    ) : GartelorLinkError(
        statusCode = 0,
        path = "",
        message = message,
        timestamp = "",
    )
}
