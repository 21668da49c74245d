/*
 * Robolectric tests that run checkouts end to end. The bridge starts CheckoutActivity, which opens
 * the checkout page in a browser and may start a foreground service; the checkout ends with a deep
 * link back to the activity or, when the browser is closed, with a check of the order on the
 * server. open drives the bridge and builds the activity from the intent Android would start, and
 * back plays the browser covering and then uncovering it. Each test first grants the service
 * permission and binding, initializes, and switches to external browser mode, then reads the
 * game's replies with next.
 */
package com.solvivo.paymentlinks

import android.Manifest
import android.app.Notification
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.IntentFilter
import android.net.Uri
import android.os.Binder
import android.os.Looper
import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.CustomTabsService
import com.solvivo.paymentlinks.checkout.CheckoutController
import com.solvivo.paymentlinks.constants.SdkError
import com.solvivo.paymentlinks.externalbrowser.ExternalBrowserPlugin
import com.solvivo.paymentlinks.models.OrderResponseModel
import com.solvivo.paymentlinks.models.Product
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.paymentlinks.CheckoutServer

/** openCheckout through CheckoutActivity, the browser, the deep link and the order check. */
@RunWith(RobolectricTestRunner::class)
class CheckoutTest : PaymentLinksFixture() {

    @Before
    fun initialize() {
        // Android's part: the normal permission granted at install, and the service bound when started.
        shadowOf(activity.application).grantPermissions(Manifest.permission.FOREGROUND_SERVICE)
        // Robolectric does not bind services by itself, so the binder of a set-up CheckoutService
        // is registered for that component.
        shadowOf(activity.application).setComponentNameAndServiceForBindService(
            ComponentName(activity, CheckoutService::class.java),
            Robolectric.setupService(CheckoutService::class.java).onBind(null)
        )
        init()
        assertEquals("onInitialized", next().first)
        // No browser with Custom Tabs runs under Robolectric.
        bridge.setBrowserMode("external")
    }

    /** openCheckout as the game calls it, and CheckoutActivity as Android then starts it. */
    private fun open(purchaseId: String): ActivityController<CheckoutActivity> {
        bridge.openCheckout(purchaseId, server.createOrder(purchaseId, "player-42"))
        // A failed order check restarts the game's own activity from the SDK's thread, maybe after this checkout's start.
        val started = generateSequence { shadowOf(activity).nextStartedActivity }
            .first { it.component?.className == CheckoutActivity::class.java.name }
        // setup drives create, start and resume with the intent that was started.
        return Robolectric.buildActivity(CheckoutActivity::class.java, started).setup()
    }

    /**
     * The checkout's next started activity is the browser, and its data is the page URL; reading
     * it also removes it from the shadow's queue.
     */
    private val ActivityController<CheckoutActivity>.browserUrl get() = shadowOf(get()).nextStartedActivity.dataString!!

    /** The browser covers the checkout, which comes back with the page's deep link, or with none when the browser is closed. */
    private fun ActivityController<CheckoutActivity>.back(deepLink: String?) {
        // Pausing and stopping plays the browser covering the checkout.
        pause().stop()
        // A deep link arrives as a new VIEW intent while the activity is stopped.
        deepLink?.let { newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(it))) }
        start().resume()
        // If the activity finished when it resumed, its teardown is driven so that its
        // destroy-time work runs.
        if (get().isFinishing) pause().stop().destroy()
    }

    @Test
    fun checkoutOpensTheBrowserWithTheServiceAndTheDeepLinkAnswersSuccess() {
        val checkout = open("p-1")
        // Opening the checkout also started CheckoutService, and the service is built below from
        // that same intent.
        val startedService = shadowOf(activity.application).nextStartedService
        assertEquals(CheckoutService::class.java.name, startedService.component!!.className)
        val browser = Uri.parse(checkout.browserUrl)
        assertEquals("/session-p-1", browser.path)
        assertEquals("acnative-unitygame://action", browser.getQueryParameter("redirectUrl"))
        assertEquals(CheckoutServer.KEY, browser.getQueryParameter("cot"))
        assertEquals("external", browser.getQueryParameter("browserType"))

        // startCommand(0, 1) passes flags 0 and start id 1, after which the service must have
        // posted its foreground notification.
        val service = Robolectric.buildService(CheckoutService::class.java, startedService).create().startCommand(0, 1).get()
        val notification = shadowOf(service).lastForegroundNotification
        assertEquals(3000, shadowOf(service).lastForegroundNotificationId)
        assertEquals("Payment in Unity Game is in process.", notification.extras.getString(Notification.EXTRA_TEXT))

        // The page's redirect carries status=cancel, and rewriting it to success makes the deep
        // link report a paid order.
        checkout.back(server.pageRedirect(browser.toString()).replace("status=cancel", "status=success"))
        val (name, args) = next()
        assertEquals("onPurchaseSuccess", name)
        val order = args[0] as OrderResponseModel
        // The expected fields are, in order: purchase id, order id, session token, offer name,
        // SKU, price, currency, customer id and payment method.
        assertEquals(
            listOf("p-1", "order-1", "session-p-1", "Gem pack", "gems_100", 99, "USD", "player-42", "card"),
            with(order) { listOf(purchaseId, orderId, sessionToken, offerName, offerSku, price, currency, customerId, paymentMethodName) }
        )
        assertEquals(listOf(Product("Gems", "gems", "100")), order.items)
    }

    @Test
    fun customTabCheckoutEndsByTheDeepLink() {
        // A browser that serves Custom Tabs; its service answers no call.
        val packages = shadowOf(activity.packageManager)
        val browser = ComponentName("com.example.browser", "com.example.browser.Browser")
        // The browser handles VIEW intents for the http scheme, and its sibling service answers
        // the Custom Tabs connection action.
        packages.addActivityIfNotPresent(browser)
        packages.addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply { addDataScheme("http") })
        val tabs = ComponentName("com.example.browser", "com.example.browser.Tabs")
        packages.addServiceIfNotPresent(tabs)
        packages.addIntentFilterForService(tabs, IntentFilter(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION))
        // Binding to that package's Custom Tabs service yields a bare Binder.
        shadowOf(activity.application).setComponentNameAndServiceForBindServiceForIntent(
            Intent(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION).setPackage("com.example.browser"), tabs, Binder()
        )
        // setBrowserMode answers with the mode in force, here cct.
        assertEquals("cct", bridge.setBrowserMode("cct"))

        val checkout = open("p-1")
        // Work queued on the main looper runs before the started tab is read.
        shadowOf(Looper.getMainLooper()).idle()
        val tab = shadowOf(checkout.get()).nextStartedActivity
        // A CustomTabsIntent carries the session extra, which tells it apart from a plain
        // external-browser VIEW intent.
        assertTrue(tab.hasExtra(CustomTabsIntent.EXTRA_SESSION))
        checkout.back(server.pageRedirect(tab.dataString!!))
        // The unmodified redirect has status=cancel, so the purchase fails as canceled.
        assertEquals("onPurchaseFailed" to SdkError.ChargeCanceled, next().let { it.first to it.second[0] })
    }

    @Test
    fun failAndCancelDeepLinksAnswerTheirErrorsWithTheOrder() {
        // Each status gets its own purchase id, so each failure must carry its matching order.
        for ((status, error) in listOf("fail" to SdkError.ChargeFailed, "cancel" to SdkError.ChargeCanceled)) {
            val checkout = open("p-$status")
            checkout.back(server.pageRedirect(checkout.browserUrl).replace("status=cancel", "status=$status"))
            val (name, args) = next()
            assertEquals("onPurchaseFailed" to error, name to args[0])
            assertEquals("order for p-$status", "p-$status", (args[1] as OrderResponseModel).purchaseId)
        }
    }

    @Test
    fun deepLinkStartingASecondCheckoutReachesTheOpenPlugin() {
        val checkout = open("p-1")
        checkout.pause().stop()
        val link = server.pageRedirect(checkout.browserUrl).replace("status=cancel", "status=success")
        // The deep link reaches a second CheckoutActivity while the first is stopped; the second
        // finishes at once, leaving the answer to the plug-in the first one opened.
        val second = Robolectric.buildActivity(CheckoutActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup()
        assertTrue(second.get().isFinishing)
        // Taking the first activity through resume to destroy lets the success reach the game.
        checkout.start().resume().pause().stop().destroy()
        assertEquals("onPurchaseSuccess", next().first)
    }

    @Test
    fun noAppForTheCheckoutUrlAnswersNoBrowser() {
        // With activity checking on, Robolectric throws when an intent resolves to no installed
        // activity, as the checkout URL does here.
        shadowOf(activity.application).checkActivities(true)
        open("p-1")
        // The failure carries no order, hence the trailing null.
        assertEquals("onPurchaseFailed" to listOf(SdkError.BrowserDisabledOrNotAvailable, null), next())
    }

    @Test
    fun deprecatedFormOpensTheSessionTokenAsPath() {
        // The order is created so the server knows p-1; the deprecated overload then takes the
        // session token, purchase id and base URL separately.
        server.createOrder("p-1", "player-42")
        bridge.openCheckout("#session-p-1", "p-1", "https://pay.checkout.example")
        val checkout = Robolectric.buildActivity(CheckoutActivity::class.java, shadowOf(activity).nextStartedActivity).setup()
        // The leading # is dropped and the token becomes the path: #session-p-1 gives
        // /session-p-1.
        assertEquals("/session-p-1", Uri.parse(checkout.browserUrl).path)
    }

    @Test
    fun invalidArgumentsAnswerWithoutOpeningAnything() {
        val parsedUrl = server.createOrder("p-1", "player-42")
        // A purchase id with a space and ! is refused and echoed in the error.
        bridge.openCheckout("not valid!", parsedUrl)
        assertEquals("onPurchaseFailed" to listOf(SdkError.InvalidArgumentPurchaseId("not valid!"), null), next())
        // Cutting the parsed URL at # drops everything from the fragment on, and the URL is
        // refused.
        bridge.openCheckout("p-1", parsedUrl.substringBefore('#'))
        assertEquals("onPurchaseFailed" to listOf(SdkError.InvalidArgumentParsedUrl, null), next())
        // In cct mode with no browser serving Custom Tabs, there is no browser to open.
        bridge.setBrowserMode("cct")
        bridge.openCheckout("p-1", parsedUrl)
        assertEquals("onPurchaseFailed" to listOf(SdkError.BrowserDisabledOrNotAvailable, null), next())
        // None of the three failures started an activity.
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun closedBrowserChecksTheOrderWithTheServer() {
        // The stand-in's order is unpaid: its session is canceled and the purchase fails.
        open("p-1").back(null)
        val (name, args) = next()
        assertEquals("onPurchaseFailed" to SdkError.BrowserClosed, name to args[0])
        assertEquals("order-1", (args[1] as OrderResponseModel).orderId)
        // The server's record shows that the check canceled the unpaid session.
        assertEquals("payment_canceled", server.orders["p-1"]!!["state"])
        // Exactly one order request was made for this closed checkout.
        assertEquals(1, server.requests.count { it.startsWith("GET /mobile/v4/purchase/p-1/player/player-42") })

        // The order states the server may hold, set here by the test, and an order it does not hold.
        for ((state, expected) in listOf(
            "charge_succeed" to "onPurchaseSuccess",
            "charge_failed" to SdkError.ChargeFailed,
            "payment_canceled" to SdkError.ChargeCanceled,
            // Polled: still charging until the boot's timeout; an unpaid session past its polls is canceled.
            "charge_pending" to SdkError.ValidationOrderTimeout,
            "payment_pending" to SdkError.BrowserClosed,
            null to SdkError.PurchaseNotFound("p-null"),
        )) {
            // The controller clears the finished checkout right after its callback.
            while (CheckoutController.instance!!.getCurrentPurchaseId().isNotEmpty()) Thread.sleep(10)
            // Each state uses its own purchase id, p-<state>, for example p-charge_failed; the
            // null case is p-null.
            val checkout = open("p-$state")
            // The order is changed after the checkout opens and before the browser closes, so the
            // check on return sees it; removing p-null leaves the server with no such order.
            if (state == null) server.orders.remove("p-null") else server.orders["p-$state"]!!["state"] = state
            checkout.back(null)
            val reply = next()
            // A success is matched by its callback name, a failure by its error.
            assertEquals(expected, if (reply.first == "onPurchaseFailed") reply.second[0] else reply.first)
        }
    }

    @Test
    fun deepLinkParsing() {
        val link = "acnative-unitygame://action?status=success&purchaseId=p-1&orderId=o-1&totalSum=99" +
            "&products=" + Uri.encode("""[{"name":"Gems","sku":"gems","amount":"100"}]""")
        // onDeepLinkReceived parses the URI into deeplinkResponse without any running checkout.
        val parsed = ExternalBrowserPlugin().apply { onDeepLinkReceived(Uri.parse(link)) }.deeplinkResponse!!
        assertEquals("success", parsed.status)
        // totalSum=99 becomes the order's price, compared here as the Int 99.
        assertEquals(listOf("p-1", "o-1", 99), with(parsed.orderResponseModel) { listOf(purchaseId, orderId, price) })
        // Without a status or with unreadable products there is no answer: the order is checked instead.
        for (bad in listOf(link.replace("status=success&", ""), link.replace("products=", "products=oops"))) {
            // Each bad link leaves deeplinkResponse null.
            assertNull(ExternalBrowserPlugin().apply { onDeepLinkReceived(Uri.parse(bad)) }.deeplinkResponse)
        }
    }

    @Test
    fun serviceModeAndPortraitLockTakeEffectInTheCheckout() {
        // Both settings apply to the next checkout the bridge opens.
        bridge.setCheckoutServiceMode(false)
        bridge.setPortraitOrientationLock(true)
        val checkout = open("p-1")
        // With service mode off, no service is started.
        assertNull(shadowOf(activity.application).nextStartedService)
        // The portrait lock appears as the checkout activity's requested orientation.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, checkout.get().requestedOrientation)
        bridge.setPortraitOrientationLock(false)
    }
}
