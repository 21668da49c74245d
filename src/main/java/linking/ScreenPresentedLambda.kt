/*
 * Reports that the screen type fixed at construction was presented, and returns whatever that call
 * returns.
 */
package linking

import co.gartelor.link.api.GartelorLink
import co.gartelor.link.api.InAppScreenType
import kotlinx.coroutines.CoroutineScope

internal class ScreenPresentedLambda(
    private val screenType: InAppScreenType,
) {
    suspend operator fun invoke(scope: CoroutineScope) =
        GartelorLink.invokeOnScreenPresented(screenType)
}
