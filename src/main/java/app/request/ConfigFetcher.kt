package app.request

import androidx.datastore.preferences.core.edit
import app.datastore.DataStoreProvider
import app.datastore.PreferenceKey
import app.datastore.PreferenceReader
import app.datastore.SettingsKeys
import app.http.HttpMethod
import app.network.HttpClient
import co.gartelor.link.api.GartelorLogger
import co.gartelor.link.api.info
import kotlinx.coroutines.flow.first
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/** The SDK config the Link API answers for the integration key (sent as X-Integration-Key). */
@Serializable
internal data class Model(val linkingStrategy: String? = null)

/**
 * Fetches the SDK config (the killswitch: any failure disables the SDK), keeps its linking
 * strategy, and gives the base URL of the Link API from the stored settings.
 */
internal class ConfigFetcher(
    private val client: HttpClient,
    private val store: DataStoreProvider,
    private val logger: GartelorLogger,
    private val integrationKey: String,
    private val packageName: String,
) {
    suspend fun fetchConfig(): Result<Model> = runCatching {
        val model = client.request(load(), "/link-account/config", HttpMethod.GET) { JSON.decodeFromString(Model.serializer(), it) }
        model.linkingStrategy?.let { strategy -> store.dataStore().edit { it[SettingsKeys.linkingStrategy.key] = strategy } }
        logger.info("GartelorLink.Config", "Config for $packageName: $model")
        model
    }

    suspend fun fetchStrategy(): String = read(SettingsKeys.linkingStrategy)

    /** The base URL of the API calls: the endpoints_base_url setting joined with api_version. */
    suspend fun load(): String = read(SettingsKeys.endpointsBaseUrl).trimEnd('/') + "/" + read(SettingsKeys.apiVersion)

    private suspend fun read(key: PreferenceKey<String>): String =
        PreferenceReader.read(store.dataStore().data.first(), key)

    private companion object {
        val JSON = Json { ignoreUnknownKeys = true }
    }
}
