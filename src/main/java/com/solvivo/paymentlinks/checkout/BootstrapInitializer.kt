/*
 * Validates a checkout config and customer id. On success it builds and publishes the shared
 * CheckoutController; on failure it logs the error and reports it to the purchase callback. The
 * whole run holds CheckoutController.sharedLock, so it cannot interleave with other code that
 * holds that lock.
 */
package com.solvivo.paymentlinks.checkout

import android.content.Context
import com.solvivo.paymentlinks.Logger
import com.solvivo.paymentlinks.config.BootConfigFailure
import com.solvivo.paymentlinks.config.BootConfigSuccess
import com.solvivo.paymentlinks.config.ConfigManager
import com.solvivo.paymentlinks.constants.BootValidator
import com.solvivo.paymentlinks.constants.LogEvent
import com.solvivo.paymentlinks.externalbrowser.ExternalBrowserPlugin
import com.solvivo.paymentlinks.chrometab.ChromeTabPlugin
import com.solvivo.paymentlinks.interfaces.ICheckoutPurchase
import com.solvivo.paymentlinks.models.ConfigModel

internal class BootstrapInitializer(
    private val context: Context,
    private val config: ConfigModel,
    private val customerId: String,
    private val purchase: ICheckoutPurchase
) : () -> Unit {
    override fun invoke()= synchronized(CheckoutController.sharedLock) {
        Logger.log(LogEvent.LogBootConfig(config))

        // The trailing .let {} discards the value of the when, so invoke returns Unit as () ->
        // Unit requires.
        when(val result = BootValidator.validate(config, customerId)) {
            is BootConfigFailure -> {
                // On failure no controller is created; the error type is both logged and passed to
                // onInitializeFailed.
                Logger.log(LogEvent.LogBootConfigFail(config, result.error.type.message), sdkError = result.error.type)
                purchase.onInitializeFailed(result.error.type)
            }
            is BootConfigSuccess -> CheckoutController().apply {
                prevContext = context
                checkoutCallback = purchase

                // Config and session are set up on the new controller before it becomes visible
                // through instance.
                ConfigManager.initialize(context, config, customerId)
                initSession()

                // The instance is published only after setup, and the plugins are registered
                // afterwards, all while the lock is held.
                CheckoutController.instance = this

                registerPlugin(ExternalBrowserPlugin())
                registerPlugin(ChromeTabPlugin())
            }
        }.let {}
    }
}
