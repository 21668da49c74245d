/*
 * Turns configuration changes into the string "landscape" or "portrait" and stores it on the
 * observer. When the value differs from the stored one, it logs the change and launches
 * OrientationChangeTask on the observer's scope. Low-memory events are ignored.
 */
package linking

import android.content.ComponentCallbacks
import android.content.res.Configuration
import co.gartelor.link.api.debug
import co.gartelor.link.core.manager.SdkLifecycleObserver
import kotlinx.coroutines.launch

internal class OrientationListener(
    private val observer: SdkLifecycleObserver,
) : ComponentCallbacks {

    override fun onConfigurationChanged(newConfig: Configuration) {
        // Every value other than ORIENTATION_LANDSCAPE, including undefined, maps to "portrait".
        val newOrientation = if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            "landscape"
        } else {
            "portrait"
        }
        // Changes that leave the orientation the same, such as a locale change while in portrait,
        // stop here.
        if (newOrientation == observer.orientation) return
        observer.orientation = newOrientation
        observer.logger.debug("GartelorLink.Lifecycle", "Orientation changed to $newOrientation")
        observer.scope.launch {
            OrientationChangeTask(observer, newOrientation).run()
        }
    }

    @Suppress("EmptyFunctionBlock")
    override fun onLowMemory() = Unit
}
