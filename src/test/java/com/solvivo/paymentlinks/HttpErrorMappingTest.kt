/*
 * Checks how HTTP results become SDK errors, by feeding hand-built failures to the real mappers
 * and comparing the error type or message. The failure() helper copies the headers of one shared
 * request, so every failure carries the token "pk_test". It points at an order URL by default, so
 * each mapper can draw the player id, purchase id and environment from the request it receives. A
 * test passes another URL only to change what the host implies.
 */
package com.solvivo.paymentlinks

import com.solvivo.paymentlinks.apicalls.BootErrorMapper
import com.solvivo.paymentlinks.apicalls.ConfirmOrderErrorMapper
import com.solvivo.paymentlinks.constants.SdkError
import com.solvivo.paymentlinks.network.ErrorEvent
import com.solvivo.paymentlinks.network.HttpError
import com.solvivo.paymentlinks.network.HttpFailure
import com.solvivo.paymentlinks.network.HttpRequest
import com.solvivo.paymentlinks.network.ResultMapper
import com.solvivo.paymentlinks.network.TimeoutFailure
import org.junit.Assert.assertEquals
import org.junit.Test

/** How HTTP statuses become errors: ResultMapper, the base rules, and the order-validation rules. */
class HttpErrorMappingTest {
    /**
     * The path holds purchase "p-1" and player "player-42", and the host holds "sandbox"; the
     * order-rule assertions expect exactly these values back.
     */
    private val orderUrl = "https://api-sandbox.checkout.example/mobile/v4/purchase/p-1/player/player-42"
    private val request = HttpRequest("GET", orderUrl, mapOf("X-Checkout-Token" to "pk_test"))

    /**
     * Only the URL can vary here, while the headers always come from the shared request, so the
     * 401 and 403 token errors can report "pk_test".
     */
    private fun failure(code: Int, body: String = "", url: String = orderUrl) =
        HttpFailure(HttpRequest("GET", url, request.headers), code, body)

    @Test
    fun resultMapperKeepsStatusAndBodyAndTurns500IntoATimeout() {
        assertEquals(ErrorEvent(HttpFailure(request, 404, "gone")), ResultMapper.toEvent(HttpError(404, "gone", request)))
        // A 500 is not kept as an HttpFailure: it turns into a TimeoutFailure with the message
        // "Timeout", which is why the mappers need a separate mapTimeout path.
        assertEquals(ErrorEvent(TimeoutFailure(request, "Timeout")), ResultMapper.toEvent(HttpError(500, "", request)))
    }

    @Test
    fun baseRules() {
        val mapper = BootErrorMapper()
        assertEquals(SdkError.TokenValidationError("pk_test"), mapper.mapHttpError(failure(401)).type)
        assertEquals(SdkError.TokenValidationError("pk_test"), mapper.mapHttpError(failure(403)).type)
        val notFound = mapper.mapHttpError(failure(404))
        assertEquals(SdkError.GeneralServerError to "HTTP 404", notFound.type to notFound.message)
        // A status with no rule of its own, here 302, falls back to a message that is the fixed
        // prefix followed by the response body.
        assertEquals("Undefined HTTP Error - moved", mapper.mapHttpError(failure(302, "moved")).message)
        assertEquals(SdkError.ServerError, mapper.mapTimeout(TimeoutFailure(request, "Timeout")).type)
    }

    @Test
    fun orderValidationRules() {
        val mapper = ConfirmOrderErrorMapper()
        assertEquals(SdkError.CustomerValidationFailed("player-42"), mapper.mapHttpError(failure(400)).type)
        assertEquals(SdkError.ProjectValidationFailed, mapper.mapHttpError(failure(401)).type)
        assertEquals(SdkError.ValidateOrderEnvFailed("sandbox"), mapper.mapHttpError(failure(403)).type)
        val staging = "https://ext-stg-api.checkoutstore.example/mobile/v4/purchase/p-1/player/player-42"
        // The same 403 on the ext-stg host yields "staging" instead of "sandbox", so the
        // environment in the error follows the request's host.
        assertEquals(SdkError.ValidateOrderEnvFailed("staging"), mapper.mapHttpError(failure(403, url = staging)).type)
        assertEquals(SdkError.PurchaseNotFound("p-1"), mapper.mapHttpError(failure(404)).type)
        // A status with no order-specific rule, such as 502, falls back to the base
        // GeneralServerError.
        assertEquals(SdkError.GeneralServerError, mapper.mapHttpError(failure(502)).type)
        assertEquals(SdkError.ValidationOrderTimeout, mapper.mapTimeout(TimeoutFailure(request, "Timeout")).type)
    }
}
