/*
 * Records a foreground session change with the new orientation, except while the status is
 * Disabled.
 */
package linking

import co.gartelor.link.api.Status

internal class OrientationChangeLambda(
    private val controller: LinkController,
) {
    suspend operator fun invoke(orientation: String) {
        if (controller.statusFlow.value !is Status.Disabled) {
            controller.trackSessionChange("foreground", orientation)
        }
    }
}
