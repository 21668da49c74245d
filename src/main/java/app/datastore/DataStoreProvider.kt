package app.datastore

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import java.io.File

/** Holds the SDK's one Preferences DataStore for [file], created on first use. */
class DataStoreProvider(private val file: File) {
    private val store by lazy { PreferenceDataStoreFactory.create(produceFile = { file }) }

    fun dataStore(): DataStore<Preferences> = store
}
