/*
 * Builds a bidder token from the package name, SDK level, device model, default locale tag and
 * current time, serialized as JSON and Base64-encoded on the IO context rather than the caller's.
 */
package com.linkedin.audiencenetwork.core.internal.data

import android.content.Context
import android.os.Build
import android.util.Base64
import com.linkedin.audiencenetwork.core.logging.Logger
import java.util.Locale
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Builds the bidder token a mediation adapter hands to an ad request: the app and device signals,
 * as Base64-encoded JSON.
 */
internal class BidderTokenProvider(
    private val logger: Logger,
    private val appContext: Context,
    private val ioCoroutineContext: CoroutineContext,
) {
    suspend fun fetchBase64EncodedBidderToken(): String? = withContext(ioCoroutineContext) {
        try {
            val signals = JSONObject()
                .put("applicationId", appContext.packageName)
                .put("deviceOSVersion", Build.VERSION.SDK_INT)
                .put("deviceModel", Build.MODEL)
                .put("locale", Locale.getDefault().toLanguageTag())
                .put("timestamp", System.currentTimeMillis())
            // NO_WRAP keeps the token on one line with no trailing newline, and the timestamp
            // makes each call's token differ.
            Base64.encodeToString(signals.toString().toByteArray(), Base64.NO_WRAP)
        } catch (e: Exception) {
            // Any failure while building yields a null token after a warning.
            logger.warn("BidderTokenProvider", { "Failed to build the bidder token" }, e)
            null
        }
    }
}
