/*
 * Handles the external browser checkout the same way as the Chrome tab observer. The first resume
 * sets externalOpened, a second resume finishes the activity, and onDestroy passes the stored
 * deeplink result to the callback.
 */
package com.solvivo.paymentlinks.plugins.externalbrowser

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.solvivo.paymentlinks.CheckoutActivity
import com.solvivo.paymentlinks.externalbrowser.ExternalBrowserPlugin

internal class ExternalBrowserPluginLifecycleObserver(private val plugin: ExternalBrowserPlugin): DefaultLifecycleObserver {
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        this.plugin.log(tag = "ExternalBrowserPlugin.onCreate", message = "Starting..")
        this.plugin.externalOpened = false
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        this.plugin.log(tag = "ExternalBrowserPlugin.onDestroy", message = "Destroying..")
        // Unlike the Chrome tab observer, this reports the result for any owner type, not only a
        // CheckoutActivity.
        plugin.callback.onCheckoutPluginTaskFinished(plugin, plugin.deeplinkResponse)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        plugin.log(tag = "ExternalBrowserPlugin.onResume", message = "Resuming..")
        // A second resume can only happen after the user has left the browser, which ends the
        // checkout.
        if (!plugin.externalOpened) {
            plugin.externalOpened = true
        } else {
            plugin.log(tag = "ExternalBrowserPlugin.onResume", message = "Browser closed or minimized.")
            (owner as? CheckoutActivity)?.finish()
        }
    }
}
