package com.linkedin.audiencenetwork.core.internal.persistence

import android.content.Context
import androidx.annotation.VisibleForTesting
import com.google.gson.Gson
import com.linkedin.audiencenetwork.core.CoroutineContextType
import com.linkedin.audiencenetwork.core.ModuleType
import com.linkedin.audiencenetwork.core.data.DataModel
import com.linkedin.audiencenetwork.core.exceptionhandler.LiUncaughtExceptionHandler
import com.linkedin.audiencenetwork.core.logging.Logger
import com.linkedin.audiencenetwork.core.persistence.KeyValueStore
import java.io.InputStream
import kotlin.coroutines.CoroutineContext
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.json.JSONObject

/**
 * Implementation of the KeyValueStore interface.
 */
class KeyValueStoreImpl(
    appContext: Context,
    moduleName: String,
    @ModuleType("CORE_MODULE") private val logger: Logger,
    @CoroutineContextType("IO_COROUTINE_CONTEXT")
    private val ioCoroutineContext: CoroutineContext,
    liUncaughtExceptionHandler: LiUncaughtExceptionHandler,
    private val mutex: Mutex,
    gson: Gson
) : KeyValueStore {

    /**
     * File manager to back the KeyValueStore.
     * Internal for testing.
     */
    @VisibleForTesting
    internal val fileStorage =
        FileStorage(appContext, moduleName, logger, ioCoroutineContext, liUncaughtExceptionHandler)

    /**
     * SharedPreference manager to back the KeyValueStore
     * Internal for testing.
     */
    @VisibleForTesting
    internal val sharedPreferencesStorage = SharedPreferencesStorage(
        appContext,
        moduleName,
        logger,
        ioCoroutineContext,
        liUncaughtExceptionHandler,
        gson
    )

    /**
     * A directory SharedPreferences structure that indicates where keys are stored (shared
     * preferences or file).
     */
    private val directorySharedPreferences =
        DirectorySharedPreferences(appContext, ioCoroutineContext)

    /**
     * initialize the stores
     */
    init {
        // Initialization is launched without being awaited, so the constructor returns before the
        // file storage is ready. The shared mutex is held throughout, so any other code locking
        // the same Mutex waits until initialization ends.
        CoroutineScope(ioCoroutineContext).launch {
            mutex.withLock {
                initializeStores()
            }
        }
    }

    /**
     * Stores a String value.
     */
    override suspend fun put(key: String, value: String): Boolean = withContext(ioCoroutineContext) {
        // Every String goes to SharedPreferences regardless of length. Only JSONObject, ByteArray
        // and InputStream are routed by size.
        putInSharedPreferencesStorage(
            key,
            value
        )
    }

    /**
     * Removes a key-value pair.
     */
    override suspend fun remove(key: String): Boolean = withContext(ioCoroutineContext) {
        // The directory is the source of truth. A key it has no location for is reported as not
        // removed, even if a storage still holds data under that name.
        val type = getStorageInformation(key) ?: return@withContext false

        // get the directory information of where this piece of data is stored.
        if (!directorySharedPreferences.containsInDirectory(key)) {
            return@withContext false
        }

        // remove the data from the directory.
        if (!directorySharedPreferences.removeFromDirectory(key)) {
            return@withContext false
        }

        // remove the data from its storage location
        return@withContext remove(key, type)
    }

    /**
     * Remove a key from a specific data storage.
     */
    private suspend fun remove(key: String, storage: DataStorageType): Boolean = withContext(ioCoroutineContext) {
        // Exhaustive over DataStorageType, so adding a storage type forces this dispatch to be
        // extended.
        when (storage) {
            DataStorageType.SHARED_PREFERENCES -> sharedPreferencesStorage.remove(key)
            DataStorageType.FILE -> fileStorage.remove(key)
        }
    }

    /**
     * Stores a boolean value.
     */
    override suspend fun put(key: String, value: Boolean): Boolean = withContext(ioCoroutineContext) {
        putInSharedPreferencesStorage(
            key,
            value
        )
    }

    /**
     * Stores an integer value.
     */
    override suspend fun put(key: String, value: Int): Boolean = withContext(ioCoroutineContext) {
        putInSharedPreferencesStorage(
            key,
            value
        )
    }

    /**
     * Stores a long value.
     */
    override suspend fun put(key: String, value: Long): Boolean = withContext(ioCoroutineContext) {
        putInSharedPreferencesStorage(
            key,
            value
        )
    }

    /**
     * Stores a float value.
     */
    override suspend fun put(key: String, value: Float): Boolean = withContext(ioCoroutineContext) {
        putInSharedPreferencesStorage(
            key,
            value
        )
    }

    /**
     * Stores a Set<T>.
     */
    override suspend fun <T : Any> put(
        key: String,
        value: Set<T>,
        elementClass: KClass<T>
    ): Boolean = withContext(ioCoroutineContext) {
        putSetInSharedPreferencesStorage(
            key,
            value,
            elementClass
        )
    }

    /**
     * Stores a JSONObject.
     */
    override suspend fun put(key: String, data: JSONObject): Boolean = withContext(ioCoroutineContext) {
        // Routing depends only on size. The directory entry written afterwards tells the getters
        // which storage to read.
        return@withContext if (!dataIsLarge(data)) {
            putInSharedPreferencesStorage(key, data)
        } else {
            putInFile(key, data)
        }
    }

    /**
     * Stores a ByteArray.
     */
    override suspend fun put(key: String, data: ByteArray): Boolean = withContext(ioCoroutineContext) {
        if (dataIsLarge(data)) {
            putInFile(key, data)
        } else {
            putInSharedPreferencesStorage(
                key,
                data
            )
        }
    }

    /**
     * Stores an InputStream.
     */
    override suspend fun put(key: String, stream: InputStream): Boolean = withContext(ioCoroutineContext) {
        // The size check reads the stream from a mark that the storages rewind to, so a stream
        // without mark support is read through a buffer that has one.
        val markableStream = if (stream.markSupported()) stream else stream.buffered()
        if (!dataIsLarge(markableStream)) {
            putInSharedPreferencesStorage(
                key,
                markableStream
            )
        } else {
            putInFile(key, markableStream)
        }
    }

    /**
     * Stores a DataModel.
     */
    override suspend fun put(key: String, model: DataModel): Boolean = withContext(ioCoroutineContext) {
        // DataModels always go to SharedPreferences, which is why getDataModel never reads from a
        // file.
        putInSharedPreferencesStorage(
            key,
            model
        )
    }

    /**
     * Determines whether the data passed to this function is considered large and better be stored
     * in a file.
     */
    private fun <T> dataIsLarge(data: T): Boolean {
        // A JSONObject is measured by the UTF-8 byte length of its string form. Any type not
        // listed counts as 1 byte, so it is never large.
        val dataSize = when (data) {
            is JSONObject -> data.toString().toByteArray().size
            is ByteArray -> data.size
            is InputStream -> data.apply { mark(Int.MAX_VALUE) }.readBytes().size
            else -> 1
        }
        // Integer division, so data counts as large only when the quotient reaches 2. For example,
        // 2,097,151 bytes gives 1 and stays in SharedPreferences, while 2,097,152 bytes gives 2
        // and goes to a file.
        return dataSize / BytesInMb > 1 // we treat data as large if it's at least 2 MB
    }

    /**
     * Retrieves a key-value pair given the key and the type of the value. If the stored type does
     * not match the type provided, then this will return null.
     *
     * This function will not notify the directory of what type the value was not found.
     */
    @Suppress("UNCHECKED_CAST")
    private suspend fun <T : Any> getFromSharedPreferencesStorage(
        key: String,
        valueType: KClass<T>
    ): T? {
        // Returns null when the stored value does not match valueType. The directory is left
        // untouched in that case.
        return withContext(ioCoroutineContext) {
            sharedPreferencesStorage.get(key, valueType)
        }
    }

    /**
     * Retrieves a key-value pair with a Set of values from storage.
     *
     * This function will not notify the directory of what type the value was not found.
     */
    private suspend fun <T : Any> getSetFromSharedPreferencesStorage(
        key: String,
        elementClass: KClass<T>
    ): Set<T>? {
        return withContext(ioCoroutineContext) {
            sharedPreferencesStorage.getSet(key, elementClass)
        }
    }

    /**
     * Retrieves information about a storage location for a given key. This will allow
     * LiKeyValueStore to determine where data is stored.
     */
    private suspend fun getStorageInformation(key: String): DataStorageType? {
        return withContext(ioCoroutineContext) {
            directorySharedPreferences.getFromDirectory(key)
        }
    }

    /**
     * Initialize all the storage components of the key value store.
     */
    private suspend fun initializeStores(): Boolean {
        return withContext(ioCoroutineContext) {
            fileStorage.initializeAll()
        }
    }

    /**
     * Put value of type T in a file. This function will associate the key to the file in the
     * directory.
     */
    private suspend fun <T : Any> putInFile(key: String, data: T): Boolean {
        return withContext(ioCoroutineContext) {
            // remove the value from shared preferences if it exists.
            this@KeyValueStoreImpl.remove(key)
            // The directory is updated only after the file write succeeds. A failed write returns
            // false and records no location.
            if (!fileStorage.put(key, data)) { // store data in a file
                false
            } else {
                // update the directory to indicate where the data is stored.
                storeInDirectory(key, DataStorageType.FILE)
            }
        }
    }

    /**
     * Put a key-value pair in shared preferences given the key and pre-allocated value.
     */
    private suspend fun <T : Any> putInSharedPreferencesStorage(key: String, value: T): Boolean {
        return withContext(ioCoroutineContext) {
            // remove the value from file storage if it exists
            this@KeyValueStoreImpl.remove(key)
            // The directory is updated only after SharedPreferences accepts the value, so a failed
            // write leaves no location recorded.
            if (!sharedPreferencesStorage.put(key, value)) { // failure to store in SharedPreferences
                false
            } else {
                // indicate the object is stored in SharedPreferences
                storeInDirectory(key, DataStorageType.SHARED_PREFERENCES)
            }
        }
    }

    /**
     * Put a set of values in shared preferences given the key and pre-allocated value.
     */
    private suspend fun <T : Any> putSetInSharedPreferencesStorage(
        key: String,
        value: Set<T>,
        elementClass: KClass<T>
    ): Boolean {
        return withContext(ioCoroutineContext) {
            // remove the data if it's already stored
            this@KeyValueStoreImpl.remove(key)
            if (!sharedPreferencesStorage.putSet(key, value, elementClass)) { // failed to store data
                false
            } else {
                // indicate that the object is stored in shared preferences
                storeInDirectory(key, DataStorageType.SHARED_PREFERENCES)
            }
        }
    }

    /**
     * Store the location of this object in the directory storage.
     */
    private suspend fun storeInDirectory(key: String, dataStorageType: DataStorageType): Boolean {
        return withContext(ioCoroutineContext) {
            if (directorySharedPreferences.storeInDirectory(key, dataStorageType)) {
                true
            } else {
                // If the directory cannot record the location, the value just written is removed
                // again so no data is left that no lookup can find. Nothing is stored under the
                // key then, so the put fails.
                remove(key, dataStorageType)
                false
            }
        }
    }

    /**
     * Clear all items from the key value store.
     */
    override suspend fun clear(): Boolean {
        return withContext(ioCoroutineContext) {
            // File storage is cleared only after SharedPreferences has been cleared successfully.
            // A failure there returns false and leaves files in place.
            if (!sharedPreferencesStorage.clearAll()) {
                false
            } else {
                fileStorage.clearAll()
            }
        }
    }

    /**
     * Return true/false if the key exists.
     */
    override suspend fun contains(key: String): Boolean {
        return withContext(ioCoroutineContext) {
            // The directory decides which storage is asked. Data sitting in the other storage
            // under the same key is not reported.
            val type = getStorageInformation(key) ?: return@withContext false

            when (type) {
                DataStorageType.SHARED_PREFERENCES -> {
                    sharedPreferencesStorage.contains(key)
                }
                DataStorageType.FILE -> {
                    fileStorage.contains(key)
                }
            }
        }
    }

    /**
     * Get Boolean for key else return null if cannot be found.
     */
    override suspend fun getBoolean(key: String): Boolean? {
        return withContext(ioCoroutineContext) {
            val type = getStorageInformation(key) ?: return@withContext null

            // Booleans are only ever written to SharedPreferences, so any other recorded location
            // yields null instead of a read.
            when (type) {
                DataStorageType.SHARED_PREFERENCES -> {
                    getFromSharedPreferencesStorage(key, Boolean::class)
                }
                else -> {
                    null
                }
            }
        }
    }

    /**
     * Get ByteArray for key else return null if cannot be found.
     */
    override suspend fun getByteArray(key: String): ByteArray? {
        return withContext(ioCoroutineContext) {
            val type = getStorageInformation(key) ?: return@withContext null

            when (type) {
                DataStorageType.SHARED_PREFERENCES -> {
                    // Only arrays under the 2 MB threshold are kept in SharedPreferences. Larger
                    // ones are read back from their file.
                    getFromSharedPreferencesStorage(key, ByteArray::class)
                }
                DataStorageType.FILE -> {
                    fileStorage.get(key, ByteArray::class)
                }
            }
        }
    }

    /**
     * Gets a DataModel of the given class for key, else returns null if it cannot be found.
     */
    override suspend fun <T : DataModel> getDataModel(key: String, modelClass: KClass<T>): T? {
        return withContext(ioCoroutineContext) {
            val storageLocation = getStorageInformation(key) ?: return@withContext null

            when (storageLocation) {
                DataStorageType.SHARED_PREFERENCES -> {
                    sharedPreferencesStorage.getDataModel(key, modelClass)
                }
                DataStorageType.FILE -> {
                    // DataModel values are only ever written to SharedPreferences, so a FILE
                    // location cannot hold one and yields null.
                    null
                }
            }
        }
    }

    /**
     * Get Float for key else return null if cannot be found.
     */
    override suspend fun getFloat(key: String): Float? {
        return withContext(ioCoroutineContext) {
            val type = getStorageInformation(key) ?: return@withContext null

            when (type) {
                DataStorageType.SHARED_PREFERENCES -> {
                    getFromSharedPreferencesStorage(key, Float::class)
                }
                else -> {
                    null
                }
            }
        }
    }

    /**
     * Get InputStream for key else return null if cannot be found.
     */
    override suspend fun getInputStream(key: String): InputStream? {
        return withContext(ioCoroutineContext) {
            val type = getStorageInformation(key) ?: return@withContext null

            when (type) {
                DataStorageType.SHARED_PREFERENCES -> {
                    // The directory location picks the storage. Small streams were written to
                    // SharedPreferences, large ones to a file.
                    getFromSharedPreferencesStorage(key, InputStream::class)
                }
                DataStorageType.FILE -> {
                    fileStorage.get(key, InputStream::class)
                }
            }
        }
    }

    /**
     * Get Int for key else return null if cannot be found.
     */
    override suspend fun getInt(key: String): Int? {
        return withContext(ioCoroutineContext) {
            val type = getStorageInformation(key) ?: return@withContext null

            when (type) {
                DataStorageType.SHARED_PREFERENCES -> {
                    getFromSharedPreferencesStorage(key, Int::class)
                }
                else -> {
                    null
                }
            }
        }
    }

    /**
     * Get JSONObject for key else return null if cannot be found.
     */
    override suspend fun getJSONObject(key: String): JSONObject? {
        return withContext(ioCoroutineContext) {
            val type = getStorageInformation(key) ?: return@withContext null

            when (type) {
                DataStorageType.SHARED_PREFERENCES -> {
                    getFromSharedPreferencesStorage(key, JSONObject::class)
                }
                DataStorageType.FILE -> {
                    // Large JSONObjects were written to a file, so the directory reports FILE for
                    // them.
                    fileStorage.get(key, JSONObject::class)
                }
            }
        }
    }

    /**
     * Get Long for key else return null if cannot be found.
     */
    override suspend fun getLong(key: String): Long? {
        return withContext(ioCoroutineContext) {
            val type = getStorageInformation(key) ?: return@withContext null

            when (type) {
                DataStorageType.SHARED_PREFERENCES -> {
                    getFromSharedPreferencesStorage(key, Long::class)
                }
                else -> {
                    null
                }
            }
        }
    }

    /**
     * Get Set<T> for key else return null if cannot be found.
     */
    override suspend fun <T : Any> getSet(key: String, elementClass: KClass<T>): Set<T>? {
        return withContext(ioCoroutineContext) {
            val type = getStorageInformation(key) ?: return@withContext null

            when (type) {
                DataStorageType.SHARED_PREFERENCES -> {
                    // Sets are only written to SharedPreferences, so any other location yields
                    // null.
                    getSetFromSharedPreferencesStorage(key, elementClass)
                }
                else -> {
                    null
                }
            }
        }
    }

    /**
     * Get String for key else return null if cannot be found.
     */
    override suspend fun getString(key: String): String? {
        return withContext(ioCoroutineContext) {
            val type = getStorageInformation(key) ?: return@withContext null

            when (type) {
                DataStorageType.SHARED_PREFERENCES -> {
                    getFromSharedPreferencesStorage(key, String::class)
                }
                else -> {
                    null
                }
            }
        }
    }

    companion object {
        private const val BytesInMb = 1024 * 1024
    }
}
