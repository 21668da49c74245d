/*
 * Singleton API repository in which each call builds an HttpRequest from ConfigManager state and a
 * shared Json, then returns the flow that ResultMapper.fetchFlow makes from that request and a
 * per-call block. Every call needs ConfigManager.config with a checkout key for its headers.
 * getBoot needs nothing more, while confirmOrder and cancelSession also need a stored boot
 * response and postAnalyticsEvent needs the boot log.
 */
package com.solvivo.paymentlinks.repository

import com.solvivo.paymentlinks.Logger
import com.solvivo.paymentlinks.apicalls.ChargePendingPredicate
import com.solvivo.paymentlinks.apicalls.NotChargePendingPredicate
import com.solvivo.paymentlinks.config.ConfigManager
import com.solvivo.paymentlinks.network.HttpRequest
import com.solvivo.paymentlinks.network.ResultMapper
import com.solvivo.paymentlinks.network.SerialNameOption
import com.solvivo.paymentlinks.network.WithRetry
import com.solvivo.paymentlinks.network.data.dto.request.AnalyticEventRequestDTO
import com.solvivo.paymentlinks.network.data.dto.request.BootRequestDTO
import com.solvivo.paymentlinks.network.data.dto.request.ConfirmOrderRequestDTO
import com.solvivo.paymentlinks.network.data.dto.response.OrderValidationDTO
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.encodeToJsonElement
import java.net.URLEncoder

internal object PaymentLinksRepoImpl : ApiRepository {

    private val lazyConfig = lazy { ConfigManager.config!! }
    /**
     * Joins the base URL and path as they are, so any separator must come from one of them.
     */
    fun buildUrl(path: String): String = "${ConfigManager.bootResponse?.paths?.baseUrl}$path"
    /**
     * Maps order-validation settings to WithRetry: retry limits the attempts, rate is the delay
     * between attempts in milliseconds and timeout is the time limit in milliseconds.
     */
    fun toRetryConfig(dto: OrderValidationDTO) = WithRetry(
        maxAttempts = dto.retry,
        delayBetweenMs = dto.rate.toLong(),
        timeoutMs = dto.timeout.toLong()
    )
    /**
     * Built on first use; unknown response keys are ignored and defaulted properties are still
     * encoded, which also reaches the path and query encoders.
     */
    val json by lazy {
        Json {
            encodeDefaults = true
            isLenient = true
            ignoreUnknownKeys = true
            prettyPrint = true
        }
    }
    /**
     * The !! throws NullPointerException if the config or its key is null.
     */
    fun buildHeaders(): Map<String, String> = mapOf(
        "Content-Type" to "application/json",
        "X-Checkout-Token" to ConfigManager.config?.checkoutPublicKey!!
    )

    override fun confirmOrder(
        dto: ConfirmOrderRequestDTO,
        chargePendingPredicate: ChargePendingPredicate,
        notChargePendingPredicate: NotChargePendingPredicate
    ): Flow<*> {
        // Throws until a boot response is stored; the DTO's fields follow the order path as
        // segments of a GET request with no body.
        val boot = ConfigManager.bootResponse!!
        val baseUrl = buildUrl(boot.paths.getOrderPath)
        val segments = json.encodeToPathSegments(ConfirmOrderRequestDTO.serializer(), dto)
        return ResultMapper.fetchFlow(
            HttpRequest(
                method = "GET",
                url = buildPathUrl(baseUrl, *segments.toTypedArray()),
                headers = buildHeaders()
            ),
            ConfirmOrderBlock(
                dto = dto,
                chargePendingPredicate = chargePendingPredicate,
                notChargePendingPredicate = notChargePendingPredicate
            )
        )
    }

    /**
     * The boot log must be set or the !! throws; the DTO goes as a JSON body.
     */
    override fun postAnalyticsEvent(dto: AnalyticEventRequestDTO): Flow<*> {
        return ResultMapper.fetchFlow(
            HttpRequest(
                method = "POST",
                url = ConfigManager.bootLog!!.eventsUrl,
                headers = buildHeaders(),
                body = json.encodeToString(
                    serializer = AnalyticEventRequestDTO.serializer(),
                    value = dto
                )
            ),
            PostAnalyticsEventBlock(dto)
        )
    }

    override fun getBoot(dto: BootRequestDTO): Flow<*> {
        val environment = ConfigManager.config?.environment
        // A set boot URL wins; otherwise "staging" has its own host, "sandbox" adds a -sandbox
        // suffix, and any other environment, null included, uses the unsuffixed host.
        val baseUrl = ConfigManager.bootUrl ?: when (environment) {
            "staging" -> "https://ext-stg-api.checkoutstore.example/mobile/v4/boot"
            else -> {
                val suffix = if (environment == "sandbox") "-sandbox" else ""
                "https://api$suffix.checkout.example/mobile/v4/boot"
            }
        }
        // The DTO travels as query parameters rather than a body.
        return ResultMapper.fetchFlow(
            HttpRequest(
                method = "GET",
                url = baseUrl,
                headers = buildHeaders(),
                query = json.encodeToQueryMap(dto)
            ),
            BootBlock()
        )
    }

    override fun cancelSession(token: String): Flow<*> {
        val boot = ConfigManager.bootResponse!!
        val endpoint = boot.paths.cancelPath
        val baseUrl = buildUrl(endpoint)
        // On a duplicate key, Map plus keeps the right-hand bearer header.
        val headers = buildHeaders() + mapOf("Authorization" to "Bearer $token")
        return ResultMapper.fetchFlow(
            HttpRequest(
                method = "POST",
                url = baseUrl,
                headers = headers
            ),
            CancelSessionBlock(
                token = token
            )
        )
    }

    /**
     * Throws if no boot response is stored.
     */
    fun getOrderValidation(): OrderValidationDTO {
        val config = ConfigManager.bootResponse!!
        return config.settings.network.orderValidation
    }

    // Appends the segments to the base URL, separated by '/'
    fun buildPathUrl(base: String, vararg segments: String): String {
        Logger.log(
            tag = "PaymentLinksRepoImpl.buildPathUrl",
            message = "Building path - [base:$base, segments:${segments.joinToString()}"
        )
        // Trimming every trailing slash leaves exactly one at the join: base "v1/orders//" with
        // "42" and "en" gives "v1/orders/42/en", and with no segments it gives "v1/orders".
        // Segments are not encoded here.
        val trimmed = base.trimEnd('/')
        return if (segments.isNotEmpty()) "$trimmed/${segments.joinToString("/")}" else trimmed
    }

    // Turns the fields of an object into URL path segments; null fields are skipped and
    // fields marked to include their serial name add a name segment before the value
    private fun <T> Json.encodeToPathSegments(serializer: KSerializer<T>, value: T): List<String> {
        Logger.log(tag = "Json.encodeToPathSegments", message = "Encoding: $value")
        val element = encodeToJsonElement(serializer, value)
        // Throws IllegalArgumentException unless the value encodes to an object.
        require(element is JsonObject)
        val descriptor = serializer.descriptor
        return buildList {
            // Descriptor order sets the segment order; absent or JsonNull fields are skipped, and
            // a nested array or object throws IllegalStateException.
            for (index in 0 until descriptor.elementsCount) {
                val serialName = descriptor.getElementName(index)
                val elementAnnotations = descriptor.getElementAnnotations(index)
                val annotationsText = elementAnnotations.joinToString()
                val includeName = elementAnnotations.filterIsInstance<SerialNameOption>()
                    .firstOrNull()?.includeSerialName ?: false
                val fieldElement = element[serialName] ?: JsonNull
                if (fieldElement is JsonNull) continue
                val primitive = fieldElement as? JsonPrimitive
                    ?: error("Path fields must be primitives for now ($serialName)")
                val encodedValue = primitive.content
                Logger.log(
                    tag = "Json.encodeToPathSegments",
                    message = "Serialized data - [serialName:$serialName, includeName:$includeName, " +
                        "element:$fieldElement, elementAnnotations:$annotationsText, encodedValue:$encodedValue"
                )
                // For example, an unnamed field "A B" followed by a name-including field lang =
                // "en" gives "A%20B", "lang", "en".
                if (includeName) {
                    add(encodePathSegment(serialName))
                    add(encodePathSegment(encodedValue))
                } else {
                    // Form encoding turns "a b+c" into "a+b%2Bc", and the replace then gives
                    // "a%20b%2Bc", since a literal plus is already %2B.
                    add(encodePathSegment(encodedValue))
                }
            }
        }
    }

    // URL-encodes a value for use in a path, with spaces as %20
    private fun encodePathSegment(value: String): String =
        URLEncoder.encode(value, Charsets.UTF_8.name()).replace("+", "%20")

    // Flattens an object into query parameters; nested arrays and objects are sent as JSON text
    private inline fun <reified T> Json.encodeToQueryMap(value: T): Map<String, String?> {
        val element = encodeToJsonElement(value)
        // The message names the root's class when the root is not an object.
        require(element is JsonObject) {
            "encodeToQueryMap expects an object root, was: ${element::class.simpleName}"
        }
        // For example, id = 7 and note = null give "7" and null.
        return element.entries.associate { (key, item) ->
            key to when (item) {
                JsonNull -> null
                is JsonPrimitive -> item.content
                is JsonArray, is JsonObject -> encodeToString(JsonElement.serializer(), item)
            }
        }
    }

}
