package com.linkedin.audiencenetwork.core.internal.persistence

import android.content.Context
import android.content.SharedPreferences
import com.linkedin.audiencenetwork.core.CoroutineContextType
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.withContext

/**
 * A class to manage persisting the directory to [SharedPreferences]
 * @param appContext The application context
 * @param ioCoroutineContext The IO [CoroutineContext] for suspending functions
 */
internal class DirectorySharedPreferences(
    private val appContext: Context,
    @CoroutineContextType("IO_COROUTINE_CONTEXT") private val ioCoroutineContext: CoroutineContext,
) {
    // The [SharedPreferences] used to store the directory
    private var sharedPreferences: SharedPreferences =
        appContext.getSharedPreferences("linkedinAudienceNetworkDirectorySharedPreferences", Context.MODE_PRIVATE)

    /**
     * Returns the [SharedPreferences] used to store the directory.
     */
    suspend fun getDirectorySharedPreferences(): SharedPreferences = withContext(ioCoroutineContext) {
        sharedPreferences
    }

    /**
     * Removes a key from the directory.
     * @param key The key to remove
     * @return true if the key was removed
     */
    suspend fun removeFromDirectory(key: String): Boolean = withContext(ioCoroutineContext) {
        // commit() writes synchronously, hence the IO context. It returns false if the write to
        // disk fails.
        sharedPreferences.edit().remove(key).commit()
    }

    /**
     * Stores data in the persistent data directory.
     * @param key The key to store the data under
     * @param store The storage type to store the data under
     * @return true if the data was stored
     */
    suspend fun storeInDirectory(
        key: String,
        store: DataStorageType,
    ): Boolean = withContext(ioCoroutineContext) {
        // The constant's name is saved, so FILE is stored as "FILE" and read back with valueOf.
        // Renaming a DataStorageType constant makes existing entries unreadable.
        sharedPreferences.edit().putString(key, store.toString()).commit()
    }

    /**
     * Returns the [DataStorageType] for a given key.
     * @param key The key
     * @returns The [DataStorageType] for the key, or null if the key is not in the directory.
     */
    suspend fun getFromDirectory(key: String): DataStorageType? = withContext(ioCoroutineContext) {
        return@withContext if (containsInDirectory(key)) {
            // valueOf throws IllegalArgumentException if the stored string matches no constant
            // name.
            sharedPreferences.getString(key, null)?.let { directoryValue -> DataStorageType.valueOf(directoryValue) }
        } else {
            null
        }
    }

    /**
     * Returns true if the given key is in the persistent data directory, false otherwise.
     * @param key The key to check
     * @return true if the key is in the persistent data directory, false otherwise
     */
    suspend fun containsInDirectory(key: String): Boolean = withContext(ioCoroutineContext) {
        sharedPreferences.contains(key)
    }
}
