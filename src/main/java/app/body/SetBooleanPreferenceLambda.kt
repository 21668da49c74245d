/*
 * Preference edit that stores the flag passed to its constructor under the notificationPolling
 * settings key.
 */
package app.body

import androidx.datastore.preferences.core.MutablePreferences
import app.datastore.SettingsKeys

class SetBooleanPreferenceLambda(private val enabled: Boolean) : suspend (MutablePreferences) -> Unit {

    override suspend fun invoke(prefs: MutablePreferences) {
        prefs[SettingsKeys.notificationPolling.key] = enabled
    }
}
