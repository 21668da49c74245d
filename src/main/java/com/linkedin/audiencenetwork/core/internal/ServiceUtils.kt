package com.linkedin.audiencenetwork.core.internal

import android.content.Context

/**
 * The flag telling the services that the SDK is being initialized only to be shut down; kept in
 * SharedPreferences, where VolleyNetworkServiceImpl reads it under the same names.
 */
internal object ServiceUtils {
    private const val INITIALIZATION_FLAG_PREFS_NAME = "init_for_shutdown_shared_preferences"
    private const val INITIALIZATION_FLAG_KEY = "initialization_for_shutdown"

    fun initializeForShutdown(appContext: Context, isForShutdown: Boolean) {
        appContext.getSharedPreferences(INITIALIZATION_FLAG_PREFS_NAME, Context.MODE_PRIVATE).edit()
            .putBoolean(INITIALIZATION_FLAG_KEY, isForShutdown).commit()
    }

    fun isInitializedForShutdown(appContext: Context): Boolean =
        appContext.getSharedPreferences(INITIALIZATION_FLAG_PREFS_NAME, Context.MODE_PRIVATE)
            .getBoolean(INITIALIZATION_FLAG_KEY, false)
}
