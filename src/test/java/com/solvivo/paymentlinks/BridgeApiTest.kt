/*
 * Robolectric tests of the payment bridge's initialization, price-point query, settings, and log
 * and event reporting, run against the local checkout server from the shared fixture. Replies to
 * the game arrive as name-and-arguments pairs, read with next or replies.poll. server.requests
 * records what was sent, so tests can check a request's query or that none was made.
 */
package com.solvivo.paymentlinks

import com.solvivo.paymentlinks.constants.SdkError
import com.solvivo.paymentlinks.externalbrowser.ExternalBrowserPlugin
import com.solvivo.paymentlinks.network.data.dto.response.PricePointsDTO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.paymentlinks.CheckoutServer

/** BridgeAPI.init, getPricePoints, the settings, and the logs and events, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class BridgeApiTest : PaymentLinksFixture() {

    @Test
    fun knownKeyInitializesAndPricePointsArrive() {
        init()
        assertEquals("onInitialized", next().first)
        // The boot request is the first one sent, and it must carry the customer id and sandbox
        // environment as query parameters.
        val boot = server.requests.first()
        assertTrue(boot, boot.startsWith("GET /mobile/v4/boot?") && "customerId=player-42" in boot && "environment=sandbox" in boot)

        // A LinkedHashMap keeps insertion order, so the price list must come back in that order
        // with the same prices.
        val catalogue = linkedMapOf("coins_50" to 0.49, "coins_250" to 1.99, "coins_1200" to 8.5)
        server.setPricePoints(catalogue, "JPY", "JP")
        bridge.getPricePoints()
        val (name, args) = next()
        assertEquals("onPricePointsSuccess", name)
        val pricePoints = args[0] as PricePointsDTO
        assertEquals(catalogue.toList(), pricePoints.pricingPoints.map { it.sku to it.price })
        assertEquals("JPY" to "JP", pricePoints.pricingPointData.run { currency to country })
    }

    @Test
    fun unknownKeyFailsInitAndThenPricePoints() {
        init(key = "pk_unknown")
        // The validation error echoes the rejected key.
        assertEquals("onInitializeFailed" to listOf(SdkError.TokenValidationError("pk_unknown")), next())

        bridge.getPricePoints()
        // With init failed, getPricePoints answers UnknownError.
        assertEquals("onPricePointsFail" to listOf(SdkError.UnknownError), next())
    }

    @Test
    fun bootValidationAnswersEachErrorWithoutARequest() {
        // poll takes a reply without waiting, so each of these validation failures must already be
        // queued when init returns.
        init(environment = "moon")
        assertEquals("onInitializeFailed" to listOf(SdkError.BootEnvironmentError), replies.poll())
        init(key = " ")
        assertEquals("onInitializeFailed" to listOf(SdkError.BootTokenError), replies.poll())
        init(customerId = "")
        assertEquals("onInitializeFailed" to listOf(SdkError.BootCustomerIdError), replies.poll())
        // None of the three invalid boots reached the server.
        assertTrue(server.requests.isEmpty())
    }

    @Test
    fun settingsAnswerAsWrittenAndTakeEffect() {
        // Before init nothing is applied.
        assertNull(bridge.setBrowserMode("external"))
        assertFalse(bridge.setDebugMode(true))
        assertNull(bridge.getSdkVersion())
        assertNull(bridge.checkCapabilities())

        init()
        assertEquals("onInitialized", next().first)
        // After init the version is available, where before init it was null.
        assertEquals("1.7.0", bridge.getSdkVersion())
        // The boot's mode is cct: no browser serves Custom Tabs here, an external browser always opens.
        assertEquals(false, bridge.checkCapabilities())
        assertEquals("external", bridge.setBrowserMode("external"))
        assertEquals(true, bridge.checkCapabilities())
        // No webview plug-in is registered: the mode in force stays.
        assertEquals("external", bridge.setBrowserMode("webview"))
        assertTrue(bridge.setPortraitOrientationLock(true))
        assertTrue(bridge.setDebugMode(true))
        // The foreground service needs its permission.
        assertFalse(bridge.setCheckoutServiceMode(true))
        // Registering the external plug-in answers with a list of mode names, checked exactly as
        // returned.
        assertEquals(
            listOf("plugin_checkout_external", "plugin_checkout_chrome_tab", "plugin_checkout_external"),
            bridge.registerPlugin(ExternalBrowserPlugin())
        )
        // Both toggles are switched back off before the test ends.
        bridge.setPortraitOrientationLock(false)
        bridge.setDebugMode(false)
    }

    @Test
    fun logsAndEventsGoToTheBootsUrls() {
        init()
        assertEquals("onInitialized", next().first)
        // An invalid purchase id fails the checkout, yet the init log and the checkout event still
        // reach the boot's URLs.
        bridge.openCheckout("not a purchase id", server.createOrder("p-1", "player-42"))
        assertEquals("onPurchaseFailed", next().first)
        assertTrue(received(server.logs, "\"message\": \"Initialization success\""))
        assertTrue(received(server.events, "\"eventName\": \"CHECKOUT_OPENED\""))
        // The first event carries the customer id given to init.
        assertTrue(server.events.first().contains("\"customerId\": \"player-42\""))
    }
}
