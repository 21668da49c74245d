/*
 * Drives the Chrome tab checkout through the CheckoutActivity lifecycle. onCreate resets the
 * plugin's started, bound and validated flags. onResume detects the return from the browser and
 * finishes the activity. onDestroy releases the Custom Tabs service connection and the launcher,
 * then hands the stored deeplink result to the plugin callback.
 */
package com.solvivo.paymentlinks.plugins.chrometab

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.solvivo.paymentlinks.CheckoutActivity
import com.solvivo.paymentlinks.chrometab.ChromeTabPlugin

internal class ChromeTabPluginLifecycleObserver(private val plugin: ChromeTabPlugin): DefaultLifecycleObserver {
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        this.plugin.log(tag = "ChromeTabPlugin.onCreate", message = "Starting..")
        this.plugin.started = false
        this.plugin.serviceBound = false
        this.plugin.relationshipValidated = false
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        this.plugin.log(tag = "ChromeTabPlugin.onDestroy", message = "Destroying..")
        (owner as? CheckoutActivity)?.also { activity ->
            // Unbind service first
            if (plugin.serviceBound) {
                // unbindService throws IllegalArgumentException when the connection is not
                // registered. Catching it lets teardown continue, so the launcher is still
                // destroyed and the result is still reported.
                try {
                    (plugin.connection)?.let {
                        it.also { connection ->
                            activity.unbindService(connection)
                            plugin.serviceBound = false
                            plugin.connection = null
                            plugin.customTabsSession = null
                            plugin.log(
                                tag = "ChromeTabPlugin.unbindCtsService",
                                message = "Service unbound successfully and references cleared"
                            )
                        }
                    }
                } catch (e: IllegalArgumentException) {
                    plugin.log(
                        tag = "ChromeTabPlugin.unbindCtsService",
                        message = "Service already unbound or not set: ${e.message}"
                    )
                }
            }

            // Then destroy the launcher
            plugin.twaLauncher?.destroy()
            // Runs only when the owner is a CheckoutActivity; the response is null if no deeplink
            // has parsed since launch.
            plugin.callback.onCheckoutPluginTaskFinished(plugin, plugin.deeplinkResponse)
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        plugin.log(tag = "ChromeTabPlugin.onResume", message = "Resuming..")
        // The first resume follows launch and only marks the tab as started. Any later resume
        // means the user came back from the browser, so the activity finishes and onDestroy
        // reports the result. For example: launch, resume (started becomes true), pause while the
        // tab shows, resume again, then finish.
        if (!plugin.started) {
            plugin.started = true
        } else {
            plugin.log(tag = "ChromeTabPlugin.onResume", message = "Browser closed or minimized.")
            (owner as? CheckoutActivity)?.finish()
        }
    }
}
