/*
 * Builds the link services from a Config and the stored data sources, and hands them to a
 * LinkController through createBundle. Each service is a lazy property, built on first access and
 * then shared. The chain runs from the header provider to the HTTP client, then the config
 * fetcher, then the fetcher and API client, and the poller and tracker reuse those same instances.
 * All coroutine work runs in one scope owned by this container.
 */
package di2

import android.content.Context
import androidx.datastore.core.DataStoreFactory
import app.datastore.DataStoreProvider
import app.http.ApiHeaderProvider
import app.network.HttpClient
import app.network.HttpFetcher
import app.request.ConfigFetcher
import app.body.NotificationPoller
import storage.DataStoreWrapper
import co.gartelor.link.api.GartelorLink
import co.gartelor.link.api.Config
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import link.api.ApiClient
import linking.LinkController
import tracking.DataStoreFileProducer
import tracking.EventTracker
import tracking.TrackingEventsSerializer
import tracking.TrackingEventsStore

internal class ServiceContainer(
    context: Context,
    private val config: Config,
    private val dataStoreProvider: DataStoreProvider,
    private val dataStoreHolder: TrackingEventsStore,
    private val storedSettings: DataStoreWrapper,
) {
    /**
     * Keeps the application context rather than the given one, so long-lived services do not hold
     * on to a shorter-lived context.
     */
    private val context = context.applicationContext

    /**
     * SupervisorJob keeps a failing child coroutine from cancelling its siblings, so one failure
     * in the poller or tracker does not stop the rest.
     */
    private val scope = CoroutineScope(
      SupervisorJob() + Dispatchers.Default + CoroutineErrorHandler(CoroutineExceptionHandler.Key),
    )

    private val headerProvider by lazy { ApiHeaderProvider(this.context, config) }

    private val httpClient by lazy { HttpClient(headerProvider.headers, GartelorLink.logger) }

    private val configFetcher by lazy {
        ConfigFetcher(httpClient, dataStoreProvider, GartelorLink.logger, config.integrationKey, this.context.packageName)
    }

    private val httpFetcher by lazy { HttpFetcher(httpClient, configFetcher) }

    private val apiClient by lazy { ApiClient(httpFetcher) }

    /**
     * Uses tracker, which is declared below; this works because lazy values are
     * resolved on first access, not in declaration order.
     */
    private val pollingManager by lazy {
        NotificationPoller(
            scope,
            config.accountId,
            httpFetcher,
            dataStoreProvider,
            config.notificationsPollingIntervalSec,
            tracker,
            GartelorLink.logger
        )
    }

    private val tracker by lazy {
        // The holder keeps a single DataStore; it is created once under the holder's lock.
        val dataStore = dataStoreHolder.dataStore ?: synchronized(dataStoreHolder) {
            // The second null check runs under the lock, so a thread that lost the race reuses the
            // store made by the winner. Creating two DataStores over the same file would break
            // DataStore's single-instance rule.
            dataStoreHolder.dataStore ?: DataStoreFactory.create(
                serializer = TrackingEventsSerializer,
                produceFile = DataStoreFileProducer(dataStoreHolder)
            ).also { dataStoreHolder.dataStore = it }
        }
        EventTracker(
            scope,
            dataStore,
            httpClient, configFetcher, GartelorLink.logger
        )
    }

    /**
     * Each call returns a new LinkController, but all of them share this container's scope and its
     * lazily built services.
     */
    fun createBundle(): LinkController {
        // Only the known request headers are handed on.
        val allowedHeaders = headerProvider.headers.filterKeys { it in ALLOWED_HEADERS }
        return LinkController(
            context,
            scope,
            config,
            configFetcher,
            apiClient,
            pollingManager,
            tracker,
            storedSettings,
            GartelorLink.logger,
            LinkedHashMap(allowedHeaders)
        )
    }

    private companion object {
        /**
         * This set is the complete list of header names that createBundle passes on.
         */
        private val ALLOWED_HEADERS = setOf(
            "User-Agent",
            "X-Integration-Key",
            "X-Sdk-Version",
            "X-Sdk-Platform",
            "X-Gaid",
            "X-Asid",
            "X-Adid",
            "X-Afid",
            "X-Oaid",
            "X-App-Bundle-Id",
            "X-App-Version",
            "X-Os-Version",
            "X-Device-Model",
            "Accept-Language"
        )
    }
}
