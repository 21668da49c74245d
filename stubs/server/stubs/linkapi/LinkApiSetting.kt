package stubs.linkapi

import android.content.Context
import androidx.datastore.preferences.core.edit
import app.datastore.SettingsKeys
import co.gartelor.link.api.GartelorLink
import kotlinx.coroutines.runBlocking

/** Points the link SDK at a Link API stand-in: its endpoints_base_url setting, as stored by the SDK. */
object LinkApiSetting {
    @JvmStatic
    fun pointAt(context: Context, baseUrl: String) = runBlocking {
        GartelorLink.getOrCreateDataStoreProvider(context.applicationContext).dataStore()
            .edit { it[SettingsKeys.endpointsBaseUrl.key] = baseUrl }
    }
}
