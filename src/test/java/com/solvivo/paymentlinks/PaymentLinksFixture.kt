package com.solvivo.paymentlinks

import android.app.Activity
import android.os.Bundle
import com.solvivo.paymentlinks.checkout.CheckoutController
import com.solvivo.paymentlinks.config.ConfigManager
import com.solvivo.paymentlinks.constants.SdkError
import com.solvivo.paymentlinks.interfaces.ICheckoutPurchase
import com.solvivo.paymentlinks.models.ConfigModel
import com.solvivo.paymentlinks.models.OrderResponseModel
import com.solvivo.paymentlinks.network.data.dto.response.PricePointsDTO
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubs.paymentlinks.CheckoutServer

/**
 * The game's side: its activity, the checkout-service stand-in named by the BOOT_URL meta-data,
 * and a listener that records each callback as (name, arguments).
 */
abstract class PaymentLinksFixture {
    lateinit var server: CheckoutServer
    lateinit var activity: Activity
    val bridge = BridgeAPI()
    /**
     * A blocking queue, because callbacks are added from SDK threads while the test thread waits
     * in poll.
     */
    val replies = LinkedBlockingQueue<Pair<String, List<Any?>>>()

    val purchase = object : ICheckoutPurchase {
        override fun onInitialized() = reply("onInitialized")
        override fun onInitializeFailed(error: SdkError) = reply("onInitializeFailed", error)
        override fun onPurchaseSuccess(orderResponse: OrderResponseModel) = reply("onPurchaseSuccess", orderResponse)
        override fun onPurchaseFailed(error: SdkError, orderResponse: OrderResponseModel?) = reply("onPurchaseFailed", error, orderResponse)
        override fun onPricePointsSuccess(pricePoints: PricePointsDTO) = reply("onPricePointsSuccess", pricePoints)
        override fun onPricePointsFail(error: SdkError) = reply("onPricePointsFail", error)
        private fun reply(name: String, vararg args: Any?) {
            // The varargs become a List so that a test can compare a whole reply, name and
            // arguments, with one equality check.
            replies.add(name to args.toList())
        }
    }

    @Before
    fun startGame() {
        // The SDK keeps its state in objects that outlive a test: start each one uninitialized.
        CheckoutController.instance = null
        ConfigManager.bootResponse = null
        ConfigManager.bootLog = null
        // Forced back to enabled, so that a test which turned the checkout service off does not
        // leak that setting into the next test.
        ConfigManager.sessionInfo.isCheckoutServiceEnabled = true
        server = CheckoutServer()
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The Bundle is set on the package info held by Robolectric's shadow package manager, so
        // the SDK's meta-data lookups for this package find the URL; the !! fails setup if the
        // package info has no applicationInfo.
        shadowOf(activity.packageManager).getInternalMutablePackageInfo(activity.packageName).applicationInfo!!.metaData =
            Bundle().apply { putString("com.solvivo.paymentlinks.BOOT_URL", server.bootUrl()) }
    }

    @After
    fun stopServer() = server.close()

    fun init(key: String = CheckoutServer.KEY, environment: String = "sandbox", customerId: String = "player-42") =
        bridge.init(activity, ConfigModel(key, environment), customerId, purchase)

    /** The next callback; they come on the SDK's background threads. */
    fun next(): Pair<String, List<Any?>> = replies.poll(20, TimeUnit.SECONDS) ?: error("no callback")

    /** Waits until the stand-in has received something that matches. */
    fun received(list: List<String>, text: String): Boolean {
        // Makes up to 100 checks 100 ms apart, about 10 seconds in all. It returns true on the
        // first element that contains text as a substring, and false if the time runs out.
        repeat(100) {
            if (list.any { text in it }) return true
            Thread.sleep(100)
        }
        return false
    }
}
