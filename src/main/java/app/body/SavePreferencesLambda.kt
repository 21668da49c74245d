/*
 * Writes the poller's cursor and ETag into the given preferences, saving an empty string for
 * either value that is null.
 */
package app.body

import androidx.datastore.preferences.core.MutablePreferences
import app.datastore.SettingsKeys

internal class SavePreferencesLambda(private val owner: NotificationPoller) : suspend (MutablePreferences) -> Unit {

    override suspend fun invoke(preferences: MutablePreferences) {
        preferences[SettingsKeys.notificationCursor.key] = owner.cursor ?: ""
        preferences[SettingsKeys.notificationEtag.key] = owner.eTag ?: ""
    }
}
