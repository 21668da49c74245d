package co.gartelor.link.api

import android.content.Context
import android.os.Build
import di2.ServiceContainer
import kotlinx.coroutines.sync.withLock
import platform.IdentifierChecker
import storage.DataStoreWrapper
import storage.StartupTask

internal class GartelorLinkInitializer(
    private val logger: GartelorLogger,
    private val config: Config,
    private val context: Context,
) {

    @Suppress("ReturnCount", "CyclomaticComplexMethod")
    suspend fun initialize() {
        // Everything runs under initMutex, so concurrent initialize() calls are serialized and
        // never race on sdk.core. The logger is set first so every later message and error uses
        // it.
        GartelorLink.initMutex.withLock {
            GartelorLink.logger = logger
            logger.info(TAG, "Initialization started")

            val sdk = GartelorLink

            // Devices below API 25 (N_MR1) get NotAvailable plus an error and stop here, before
            // any storage or the existing core is touched.
            if (sdk.currentSdkInt < Build.VERSION_CODES.N_MR1) {
                logger.warning(
                    TAG,
                    "OS version (API ${sdk.currentSdkInt}) below minimum supported " +
                        "(API ${Build.VERSION_CODES.N_MR1}) - feature unavailable on this device"
                )
                val msg = "OS version below minimum supported (API ${Build.VERSION_CODES.N_MR1})"
                sdk.invokeOnStatusChanged(Status.NotAvailable(msg))
                sdk.invokeOnError(GartelorLinkError.InvalidState("Operation not allowed: $msg"))
                return
            }

            // Only the first failing rule is reported. A blank key wins over a bad interval.
            val validationError = when {
                config.integrationKey.isBlank() -> "integrationKey must not be empty"
                // The interval is in seconds: 4 is rejected, 5 passes.
                config.notificationsPollingIntervalSec < 5 -> "Polling interval must be greater than or equal to 5"
                else -> null
            }
            if (validationError != null) {
                logger.error(TAG, "Config validation failed: $validationError")
                sdk.invokeOnError(
                    GartelorLinkError.InvalidConfiguration("Invalid SDK configuration: $validationError")
                )
                return
            }

            // Obtain Android-specific services
            val applicationContext = context.applicationContext
            // Providers are fetched or created, so a re-initialization keeps using the same ones.
            val dataStoreProvider = sdk.getOrCreateDataStoreProvider(applicationContext)
            val eventsProvider = sdk.getOrCreateEventsProvider(applicationContext)
            val gartelorDataStore = DataStoreWrapper(dataStoreProvider)

            // Run startup checks against persisted state; they may adjust the config
            val configToUse = StartupTask(applicationContext, gartelorDataStore).start(config)

            // If already initialized with identical config, skip re-initialization
            if (sdk.controller?.config == configToUse) {
                logger.debug(TAG, "initialize() called with same config - ignoring")
                return
            }

            // Shutdown existing bundle if re-initializing
            if (sdk.controller != null) {
                logger.info(TAG, "Re-initializing with different config")
                // The old core is shut down and dropped before a replacement is built from the
                // different config, so no later call reaches the dead one.
                sdk.controller?.shutdown()
                sdk.controller = null
            }

            // Build new ServiceContainer with all dependencies
            val newContainer = ServiceContainer(
                context = context,
                config = configToUse,
                dataStoreProvider = dataStoreProvider,
                dataStoreHolder = eventsProvider,
                storedSettings = gartelorDataStore,
            )

            // Without device or partner identifiers the feature cannot operate:
            // publish NotAvailable status and return without creating the core bundle.
            if (!IdentifierChecker.hasIdentifiers(configToUse)) {
                val msg = "No device or partner identifiers available"
                logger.warning(TAG, "$msg - feature unavailable on this device")
                sdk.invokeOnStatusChanged(Status.NotAvailable(msg))
                sdk.invokeOnError(GartelorLinkError.InvalidState("Operation not allowed: $msg"))
                return
            }

            // Create the core bundle from the container
            sdk.controller = newContainer.createBundle()

            // Load config
            val coreBundle = sdk.controller ?: return
            // Config loading starts only after the new core is stored, still inside the lock.
            coreBundle.loadConfig()
        }
    }

    companion object {
        private const val TAG = "GartelorLink.Lifecycle"
    }
}
