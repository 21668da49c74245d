package gartelor.unity

import android.content.Context
import co.gartelor.link.api.GartelorLink

/**
 * Passes the Context given at construction to GartelorLink.engage on each call.
 */
internal class EngageLinkLambda(private val context: Context) {
    suspend operator fun invoke() {
        GartelorLink.engage(context)
    }
}
