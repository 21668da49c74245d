package com.linkedin.audiencenetwork.core.internal.persistence

import android.content.Context
import com.linkedin.audiencenetwork.core.CoroutineContextType
import com.linkedin.audiencenetwork.core.ModuleType
import com.linkedin.audiencenetwork.core.exceptionhandler.LiUncaughtExceptionHandler
import com.linkedin.audiencenetwork.core.logging.Logger
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import kotlin.coroutines.CoroutineContext
import kotlin.reflect.KClass
import kotlinx.coroutines.withContext
import org.json.JSONObject

internal class FileStorage(
    private val appContext: Context,
    private val moduleName: String,
    @ModuleType("CORE_MODULE") private val logger: Logger,
    @CoroutineContextType("IO_COROUTINE_CONTEXT")
    private val ioCoroutineContext: CoroutineContext,
    private val liUncaughtExceptionHandler: LiUncaughtExceptionHandler
) {

    private val moduleDirectory = File(appContext.filesDir, moduleName)

    private suspend fun <T> putInFile(fileName: String, value: T): Boolean = withContext(ioCoroutineContext) {
        val actualFileName = getFileNameWithExtension(fileName, value)
        // An unsupported value type is refused before any file is opened, so it leaves no file.
        if (value !is InputStream && value !is String && value !is JSONObject && value !is ByteArray) {
            return@withContext false
        }
        val file = File(moduleDirectory, actualFileName)
        val fileOutputStream =
            try {
                // This opens and truncates the file before the value is written.
                FileOutputStream(file)
            } catch (e: Exception) {
                liUncaughtExceptionHandler.reportNonFatalAndThrowInDebug(TAG, throwable = e)
                logger.error(TAG, { "Cannot put data with key $fileName as file with name $actualFileName is not accessible." }, e)
                return@withContext false
            }
        try {
            fileOutputStream.use { output ->
                when (value) {
                    is InputStream -> {
                        value.use {
                            // reset() rewinds to the stream's mark, so a stream that was already
                            // read is written from its mark. A stream without mark support throws
                            // here, and the catch below turns that into false.
                            it.reset()
                            // An empty stream copies 0 bytes and reports false, though the file is
                            // still truncated to empty. The stream is closed after use.
                            it.copyTo(output) > 0
                        }
                    }
                    is String -> value.toByteArray().also { output.write(it) }.let { true }
                    is JSONObject -> value.toString().toByteArray().also { output.write(it) }.let { true }
                    is ByteArray -> value.also { output.write(it) }.let { true }
                    else -> false
                }
            }
        } catch (e: Exception) {
            liUncaughtExceptionHandler.reportNonFatalAndThrowInDebug(TAG, throwable = e)
            logger.error(TAG, { "Failed to put data with key $fileName in file $actualFileName." }, e)
            return@withContext false
        }
    }

    /**
     * Initializes the file storage.
     * @return Whether the initialization was successful.
     */
    suspend fun initializeAll(): Boolean = withContext(ioCoroutineContext) {
        var initSuccess = true

        if (!moduleDirectory.exists()) {
            val makeDirectorySuccess: Boolean = moduleDirectory.mkdirs()

            if (!makeDirectorySuccess) {
                initSuccess = false
                logger.error(TAG, { "Failed to initialize FileStorage" }, null)
            }
        }

        initSuccess
    }

    /**
     * Puts data into FileStorage with the provided key.
     * Only supports [String], [InputStream], [ByteArray] and [JSONObject] types.
     *
     * @param key The key associated with the file stored in FileStorage.
     * @param value The value to save in storage.
     * @return Whether the data was written successfully.
     */
    suspend fun <T> put(key: String, value: T): Boolean = withContext(ioCoroutineContext) {
        // Runs on every put, so the directory is recreated after clearAll removes it.
        if (!initializeAll()) {
            logger.error(TAG, {
                "Cannot put data with key $key as storage is not initialized successfully."
            }, null)
            return@withContext false
        }
        return@withContext putInFile(key, value)
    }

    /**
     * Removes the data with the provided [fileName] from FileStorage.
     *
     * @param fileName The name of the file to delete.
     * @return Whether the removal was successful.
     */
    suspend fun remove(fileName: String): Boolean = withContext(ioCoroutineContext) {
        val file = getFileFromFileName(fileName)
        var removalSuccess = true
        // A missing file is logged but still counts as a successful removal.
        if (file != null) {
            val isDeleted = file.delete()
            if (!isDeleted) {
                removalSuccess = false
            }
        } else {
            logger.error(TAG, { "Could not delete file with name $fileName as file does not exist" }, null)
        }
        return@withContext removalSuccess
    }

    /**
     * Deletes all files in FileStorage.
     * @return Whether the clearing was successful.
     */
    suspend fun clearAll(): Boolean = withContext(ioCoroutineContext) {
        var deletionSuccess = true

        // This deletes the module directory itself, not just its contents. It returns true when
        // the directory is already absent.
        if (!moduleDirectory.deleteRecursively()) {
            deletionSuccess = false
        }

        return@withContext deletionSuccess
    }

    /**
     * Retrieves the value associated with the provided key from file storage
     *
     * @param key The key associated with the file stored in FileStorage.
     * @param valueType The KClass<T>.
     * @return The value associated with the key, else null.
     */
    suspend fun <T : Any> get(key: String, valueType: KClass<T>): T? = withContext(ioCoroutineContext) {
        // The same names getFileNameWithExtension gives when the value is put.
        val fileName = when (valueType) {
            JSONObject::class -> "$key.json"
            String::class, InputStream::class, ByteArray::class -> "$key.txt"
            else -> key
        }
        val file = File(moduleDirectory, fileName)
        val fileInputStream =
            try {
                FileInputStream(file)
            } catch (e: Exception) {
                liUncaughtExceptionHandler.reportNonFatalAndThrowInDebug(
                    TAG,
                    { "Exception raised while accessing file with key $key" },
                    e
                )
                return@withContext null
            }
        try {
            fileInputStream.use { input ->
                val rawBytes = input.readBytes()
                val rawData = String(rawBytes)
                @Suppress("UNCHECKED_CAST")
                when (valueType) {
                    String::class -> rawData as T
                    // Unparsable JSON throws, and the catch below returns null.
                    JSONObject::class -> JSONObject(rawData) as T
                    ByteArray::class -> rawBytes as T
                    InputStream::class -> ByteArrayInputStream(rawBytes) as T
                    else -> null
                }
            }
        } catch (e: Exception) {
            liUncaughtExceptionHandler.reportNonFatalAndThrowInDebug(
                TAG,
                { "Exception raised while accessing file content with key $key" },
                e
            )
            null
        }
    }

    /**
     * Returns whether the FileStorage contains a file with the provided [key].
     */
    suspend fun contains(key: String): Boolean = withContext(ioCoroutineContext) {
        val file = getFileFromFileName(key)
        // This matches the key under any extension, so it does not tell which value type is
        // stored.
        return@withContext file != null && file.exists()
    }

    /**
     * Returns the first file in the module directory whose name without extension equals [fileName].
     */
    private fun getFileFromFileName(fileName: String): File? {
        val files = moduleDirectory.listFiles { _, name ->
            val fileNameWithoutExtension = name.substringBeforeLast('.')
            fileName == fileNameWithoutExtension
        }
        // listFiles returns null if the directory is missing. Its order is unspecified, so with
        // both "k.txt" and "k.json" present, either may be chosen.
        if (files?.isNotEmpty() == true) {
            return files[0]
        }
        return null
    }

    /**
     * Retrieves a file name with the provided [fileName] and a file extension based on the provided [value] type.
     */
    private fun <T> getFileNameWithExtension(fileName: String, value: T): String = when (value) {
        is JSONObject -> "$fileName.json"
        is String, is InputStream, is ByteArray -> "$fileName.txt"
        else -> fileName
    }

    private companion object {
        const val TAG = "FileStorage"
    }
}
