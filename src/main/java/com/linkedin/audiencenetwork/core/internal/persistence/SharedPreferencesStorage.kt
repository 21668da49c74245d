package com.linkedin.audiencenetwork.core.internal.persistence

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import com.google.gson.Gson
import com.linkedin.audiencenetwork.core.CoroutineContextType
import com.linkedin.audiencenetwork.core.ModuleType
import com.linkedin.audiencenetwork.core.data.DataModel
import com.linkedin.audiencenetwork.core.exceptionhandler.LiUncaughtExceptionHandler
import com.linkedin.audiencenetwork.core.logging.Logger
import java.io.InputStream
import kotlin.coroutines.CoroutineContext
import kotlin.reflect.KClass
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

/**
 * SharedPreferences storage helper class.
 */
@SuppressLint("ApplySharedPref")
class SharedPreferencesStorage constructor(
    private val appContext: Context,
    moduleName: String,
    @ModuleType("CORE_MODULE")
    internal val logger: Logger,
    @CoroutineContextType("IO_COROUTINE_CONTEXT")
    internal val ioCoroutineContext: CoroutineContext,
    @Suppress("unused")
    private val liUncaughtExceptionHandler: LiUncaughtExceptionHandler,
    internal val gson: Gson
) {
    /**
     * Each module gets its own preferences file, so keys never clash across modules; moduleName
     * "X" gives the file "linkedinAudienceNetworkKeyValueStoreSharedPreferencesForX".
     */
    private val linkedinAudienceNetworkKeyValueStoreSharedPreferences: String =
        "linkedinAudienceNetworkKeyValueStoreSharedPreferencesFor$moduleName"

    /**
     * The getter below calls getSharedPreferences on every access; lazy makes that lookup happen
     * once, on first use inside an IO-context call.
     */
    private val sharedPreferences: SharedPreferences by lazy { moduleSharedPreferences }

    private val moduleSharedPreferences: SharedPreferences
        get() = appContext.getSharedPreferences(
            linkedinAudienceNetworkKeyValueStoreSharedPreferences,
            Context.MODE_PRIVATE
        )

    /**
     * Removes all the persisted data from SharedPreferences.
     *
     * @return [Boolean] status indicating operation success
     */
    suspend fun clearAll(): Boolean = withContext(ioCoroutineContext) {
        // commit() writes synchronously and returns the disk result, which is why ApplySharedPref
        // is suppressed; it runs on the IO context so the blocking write stays off the caller's
        // thread.
        sharedPreferences.edit().clear().commit()
    }

    /**
     * Checks whether a given key with the associated data exists in SharedPreferences
     *
     * @param key [String] key for the associated data
     *
     * @return [Boolean] status indicating key existence
     */
    suspend fun contains(key: String): Boolean = withContext(ioCoroutineContext) {
        sharedPreferences.contains(key)
    }

    /**
     * Asynchronously gets data for a given key from SharedPreferences
     *
     * @param key [String] key for the associated data
     * @param valueType [KClass] for the associated data's type
     *
     * @return nullable [T]
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun <T : Any> get(key: String, valueType: KClass<T>): T? =
        withContext(ioCoroutineContext) {
            // put() stores every scalar as its toString() text, so each branch parses the string
            // back; text that fails to parse yields null rather than throwing.
            when (valueType) {
                (String::class) -> {
                    sharedPreferences.getString(key, null) ?: return@withContext null
                }
                (Boolean::class) -> {
                    // Lowercasing first lets "TRUE" or "False" parse; anything other than
                    // true/false, such as "yes", gives null.
                    val bool = sharedPreferences.getString(key, null)?.lowercase()?.toBooleanStrictOrNull()
                    bool ?: return@withContext null
                }
                (Int::class) -> {
                    // A stored value like "12a" or one beyond Int range gives null.
                    val int = sharedPreferences.getString(key, null)?.toIntOrNull()
                    int ?: return@withContext null
                }
                (Long::class) -> {
                    val long = sharedPreferences.getString(key, null)?.toLongOrNull()
                    long ?: return@withContext null
                }
                (Float::class) -> {
                    val float = sharedPreferences.getString(key, null)?.toFloatOrNull()
                    float ?: return@withContext null
                }
                (JSONObject::class) -> {
                    val jsonObject = try {
                        sharedPreferences.getString(key, null)?.let { JSONObject(it) }
                    } catch (e: JSONException) {
                        // A malformed stored JSON string is logged with its raw text and reported
                        // as absent instead of failing the call.
                        logger.warn(
                            TAG,
                            { "Error parsing JSONObject: " + sharedPreferences.getString(key, null) },
                            e
                        )
                        null
                    }
                    jsonObject ?: return@withContext null
                }
                (ByteArray::class) -> {
                    val byteArray = sharedPreferences.getString(key, null)?.let {
                        // Uses the same Base64.DEFAULT flags that put() encodes with, so the bytes
                        // round-trip.
                        Base64.decode(it, Base64.DEFAULT)
                    }
                    byteArray ?: return@withContext null
                }
                (InputStream::class) -> {
                    val inputStream = sharedPreferences.getString(key, null)?.let {
                        // put() saved the stream's text, so this returns a fresh stream over that
                        // text's UTF-8 bytes.
                        it.toByteArray().inputStream()
                    }
                    inputStream ?: return@withContext null
                }
                else -> {
                    // Types without a branch, such as Double::class, are reported as missing.
                    logger.warn(
                        TAG,
                        { "Can't retrieve value for key: $key (with valueType: $valueType) as no matching type exists"},
                    )
                    return@withContext null
                }
            } as T?
        }

    /**
     * Asynchronously gets stored DataModel for a given key from SharedPreferences
     *
     * @param key [String] key for the associated data model
     *
     * @return [DataModel]
     */
    suspend fun <T : DataModel> getDataModel(key: String, valueType: KClass<T>): T? =
        withContext(ioCoroutineContext) {
            val serializedDataModel: String? = sharedPreferences.getString(key, null)
            // put() saves DataModel values as Gson JSON, so they are rebuilt here from the class's
            // Java type.
            serializedDataModel?.let { gson.fromJson(it, valueType.java) }
        }

    /**
     * Asynchronously gets stored Set for a given key from SharedPreferences
     *
     * @param key [String] key for the associated set of data entries
     *
     * @return [Set]
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun <T : Any> getSet(key: String, elementClass: KClass<T>): Set<T>? =
        withContext(ioCoroutineContext) {
            when (elementClass) {
                String::class -> {
                    // Only String sets are supported because they are written with putStringSet.
                    sharedPreferences.getStringSet(key, null)?.let { it as Set<T> }
                }
                else -> {
                    logger.warn(
                        TAG,
                        { "Can't retrieve value for key: $key as no matching type exists"},
                    )
                    return@withContext null
                }
            }
        }

    /**
     * Asynchronously puts T data for a given key in SharedPreferences
     *
     * @param key [String] key for the associated data
     * @param value [T] data entry
     *
     * @return [Boolean] status indicating operation success
     */
    suspend fun <T> put(key: String, value: T): Boolean = withContext(ioCoroutineContext) {
        when (value) {
            is Boolean,
            is Int,
            is Long,
            is Float,
            is String -> sharedPreferences.edit().putString(key, value.toString()).commit()
            is JSONObject -> sharedPreferences.edit().putString(key, value.toString()).commit()
            is ByteArray -> sharedPreferences.edit().putString(key,
                Base64.encodeToString(value, Base64.DEFAULT)).commit()
            is InputStream -> {
                withContext(ioCoroutineContext) {
                    // Rewinds to the stream's mark so the saved text does not depend on how far
                    // earlier reads advanced it.
                    value.reset()
                }
                // use() closes the stream after reading, so callers cannot read it again.
                sharedPreferences.edit().putString(key, value.bufferedReader().use { it.readText() }).commit()
            }
            is DataModel, is Collection<*> -> sharedPreferences.edit().putString(key, gson.toJson(value)).commit()
            else -> {
                logger.debug(
                    TAG,
                    { "Can't store value: $value (for key: $key) as no matching type exists"},
                )
                return@withContext false
            }
        }
    }

    /**
     * Asynchronously puts Set<T> data for a given key in SharedPreferences
     *
     * @param key [String] key for the associated set of data entries
     * @param value [Set<T>] set of entries
     * @param elementClass [KClass] for the associated set's element type
     *
     * @return [Boolean] status indicating operation success
     */
    suspend fun<T: Any> putSet(key: String, value: Set<T>, elementClass: KClass<T>): Boolean =
        withContext(ioCoroutineContext) {
            when (elementClass) {
                // A new set is built from the elements, so later changes to the caller's set do
                // not alter what is stored.
                String::class ->
                    sharedPreferences.edit().putStringSet(key, value.map { it.toString() }.toSet()).commit()
                else -> {
                    logger.debug(
                        TAG,
                        { "Can't store value: $value as no matching type exists"},
                    )
                    return@withContext false
                }
            }
        }

    /**
     * Asynchronously removes the data persisted for a given key in SharedPreferences
     *
     * @param key [String] key for the data being removed
     *
     * @return [Boolean] status indicating operation success
     */
    suspend fun remove(key: String): Boolean = withContext(ioCoroutineContext) {
        // A missing key counts as already removed, so no write is made and true is returned.
        if (sharedPreferences.contains(key)) {
            sharedPreferences.edit().remove(key).commit()
        } else {
            true
        }
    }

    companion object {
        private const val TAG = "SharedPreferencesStorage"
    }
}
