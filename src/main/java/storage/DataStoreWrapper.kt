package storage

import android.content.Context
import app.datastore.DataStoreProvider
import app.datastore.PreferenceReader
import app.datastore.SettingsKeys
import co.gartelor.link.api.Config
import kotlinx.coroutines.flow.first

/** The SDK's view of its stored settings that the start and the foreground refresh reload. */
internal class DataStoreWrapper(private val provider: DataStoreProvider) {
    @Volatile var limitAdTracking = false
        private set

    suspend fun load(context: Context) {
        limitAdTracking = PreferenceReader.read(provider.dataStore().data.first(), SettingsKeys.limitAdTracking)
    }
}

/** Startup checks against the stored settings: with ad tracking limited, the GAID is not sent. */
internal class StartupTask(private val context: Context, private val store: DataStoreWrapper) {
    suspend fun start(config: Config): Config {
        store.load(context)
        if (!store.limitAdTracking || config.gaid == null) return config
        return config.copy(gaid = null).also { it.sdkPlatform = config.sdkPlatform }
    }
}
