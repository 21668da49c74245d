/*
 * Maps any failure to a GartelorLinkError: an existing one passes through, ApiError keeps its
 * status code, IOException becomes NetworkError and anything else becomes UnknownError. runMapped
 * wraps a suspend call in a Result.
 */
package app.http

import co.gartelor.link.api.GartelorLinkError
import java.io.IOException
import kotlin.coroutines.cancellation.CancellationException

/** Turns a failure of the network layer into the GartelorLinkError the host sees. */
internal object ErrorMapper {
    fun toSdkError(error: Throwable): GartelorLinkError = when (error) {
        is GartelorLinkError -> error
        is ApiError -> GartelorLinkError.ApiError(error.statusCode, "", error.message ?: "", "")
        is ResponseParseException -> GartelorLinkError.UnknownError(message = error.message ?: "")
        is IOException -> GartelorLinkError.NetworkError(message = error.message ?: error.toString())
        else -> GartelorLinkError.UnknownError(message = error.message ?: error.toString())
    }

    suspend fun <T> runMapped(block: suspend () -> T): Result<T> =
        try {
            Result.success(block())
        } catch (cancelled: CancellationException) {
            // Rethrown so that the caller's coroutine is cancelled instead of receiving a failed
            // Result.
            throw cancelled
        } catch (error: Exception) {
            Result.failure(toSdkError(error))
        }
}
