/*
 * Holds process-wide SDK state in one singleton: a session record created once with random ids,
 * plus device, version, crash and network helpers that initialize builds. initialize must run
 * before config, crashHandler, versionInfo, getDeviceInfo or getNetworkObserver are read, because
 * those lateinit fields throw until assigned. It applies manifest meta-data overrides, keeps a
 * device GUID in shared preferences, then starts the bootstrap job in the background and returns.
 * isWebViewMode reads bootResponse, which stays null until something assigns it.
 */
package com.solvivo.paymentlinks.config

import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import androidx.core.content.edit
import com.solvivo.paymentlinks.Logger
import com.solvivo.paymentlinks.constants.BrowserMode
import com.solvivo.paymentlinks.diagnostics.AnalyticHandler
import com.solvivo.paymentlinks.diagnostics.BootstrapJob
import com.solvivo.paymentlinks.diagnostics.CrashHandler
import com.solvivo.paymentlinks.diagnostics.NetworkObserver
import com.solvivo.paymentlinks.diagnostics.VersionInfoProvider
import com.solvivo.paymentlinks.models.BootLogModel
import com.solvivo.paymentlinks.models.ConfigModel
import com.solvivo.paymentlinks.models.DeviceInfoModel
import com.solvivo.paymentlinks.models.ScreenInfoModel
import com.solvivo.paymentlinks.models.SessionInfoModel
import com.solvivo.paymentlinks.models.VersionInfoModel
import com.solvivo.paymentlinks.network.data.dto.response.BootResponseDTO
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal object ConfigManager {
    private lateinit var deviceInfoModel: DeviceInfoModel
    /**
     * Built on first access to the object, so sessionId is the same for the whole process even
     * across repeated initialize calls; resetTraceId is the only method that replaces traceId.
     */
    val sessionInfo = SessionInfoModel(
        sessionId = UUID.randomUUID().toString(),
        traceId = UUID.randomUUID().toString(),
        engineName = "native",
        engineSdkVersion = "1.7.0"
    )
    lateinit var config: ConfigModel
    var bootLog: BootLogModel? = null
    /**
     * While this is null, isWebViewMode returns false.
     */
    var bootResponse : BootResponseDTO? = null
    /** Meta-data BOOT_URL: another boot URL (a test server); unset, the environment's host is used. */
    var bootUrl: String? = null
    private lateinit var networkObserver: NetworkObserver
    lateinit var crashHandler: CrashHandler
    lateinit var versionInfo: VersionInfoModel
    /**
     * Safe to call more than once: each call rebuilds the crash handler, network observer and
     * device info, releasing the previous observer first.
     */
    fun initialize(context: Context, config: ConfigModel, customerId: String) {
        sessionInfo.customerId = customerId
        val appInfo = context.packageManager.getApplicationInfo(
            context.packageName, PackageManager.GET_META_DATA
        )
        // metaData is null when the manifest declares none, and then the engine fields keep their
        // current values.
        appInfo.metaData?.let { meta ->
            val engName = meta.getString("com.solvivo.paymentlinks.ENGINE_NAME", "native")
            // An entry that is present but empty falls back to "native", the same as a missing
            // one.
            sessionInfo.engineName = engName.ifEmpty { "native" }
            val engVer = meta.getString("com.solvivo.paymentlinks.ENGINE_VERSION_NAME")
            // An empty or missing version name is stored as null, not as an empty string.
            sessionInfo.engineVersion = engVer.takeUnless { it.isNullOrEmpty() }
            val engSdk = meta.getString("com.solvivo.paymentlinks.ENGINE_SDK_VERSION", "1.7.0")
            sessionInfo.engineSdkVersion = engSdk.ifEmpty { "1.7.0" }
        }
        // Read outside the let block, so a later call without meta-data resets bootUrl to null
        // instead of keeping the old value.
        bootUrl = appInfo.metaData?.getString("com.solvivo.paymentlinks.BOOT_URL")
        this.config = config
        crashHandler = CrashHandler(context)
        // The check keeps the first call from throwing through getNetworkObserver; later calls
        // release the old observer before it is replaced.
        if (this::networkObserver.isInitialized) {
            getNetworkObserver().release()
        }
        networkObserver = NetworkObserver(context)
        versionInfo = VersionInfoProvider.getVersionInfo(context)

        val prefs = context.getSharedPreferences("ac_app_prefs", Context.MODE_PRIVATE)
        // A missing or empty stored GUID is replaced by a new random one and saved, so deviceId
        // stays stable across launches of the same install.
        val playerGuid = prefs.getString("ac_player_guid", null)
            .takeUnless { it.isNullOrEmpty() } ?: run {
                val guid = UUID.randomUUID().toString()
                prefs.edit { putString("ac_player_guid", guid) }
                guid
            }

        val displayMetrics = context.resources.displayMetrics
        // Screen values are captured once here; any orientation other than portrait, including
        // undefined, is reported as "landscape".
        deviceInfoModel = DeviceInfoModel(
            deviceId = playerGuid,
            deviceModel = Build.MODEL,
            deviceManufacturer = Build.MANUFACTURER,
            platform = "android",
            platformVersion = Build.VERSION.SDK_INT.toString(),
            screenInfoModel = ScreenInfoModel(
                screenWidthPixels = displayMetrics.widthPixels,
                screenHeightPixels = displayMetrics.heightPixels,
                screenDensityDpi = displayMetrics.densityDpi,
                orientation = if (context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) "portrait" else "landscape"
            )
        )

        // Loads the analytics handler
        val analyticHandler = AnalyticHandler
        // Runs on the Default dispatcher without being awaited, so initialize and its log line
        // finish before the bootstrap completes.
        CoroutineScope(Dispatchers.Default).launch {
            BootstrapJob()
        }
        Logger.log(tag = "ConfigManager.initialize", message = "Configuration Initialized")
    }
    /**
     * Throws if initialize has not run yet.
     */
    fun getDeviceInfo(): DeviceInfoModel = deviceInfoModel

    fun getNetworkObserver(): NetworkObserver {
        return networkObserver
    }

    fun isWebViewMode(): Boolean {
        // Any null link in the chain yields null, so the result is false until boot settings name
        // the webview mode.
        return bootResponse?.settings?.presentation?.browserMode == BrowserMode.BROWSER_MODE_WEBVIEW
    }

    fun resetTraceId() {
        // Only the trace id changes; sessionId keeps its value.
        sessionInfo.traceId = UUID.randomUUID().toString()
    }
}
