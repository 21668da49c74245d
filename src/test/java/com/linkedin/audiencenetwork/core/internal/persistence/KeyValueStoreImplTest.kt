/*
 * Robolectric tests for the key-value store. Each one puts values and reads them back through the
 * matching getter: primitives, JSON, sets, serializable models, byte arrays and streams, both
 * small and 2 MiB in size. Other tests cover removal, clearing, and the store's own file storage.
 * Each test runs its suspend calls in runBlocking against a store built for that test instance
 * over a module directory under the app's files directory.
 */
package com.linkedin.audiencenetwork.core.internal.persistence

import com.google.gson.Gson
import com.linkedin.audiencenetwork.core.auth.AccessToken
import com.linkedin.audiencenetwork.core.exceptionhandler.LiUncaughtExceptionHandler
import com.linkedin.audiencenetwork.core.logging.LogcatLogger
import com.linkedin.audiencenetwork.core.logging.LogcatLoggingLevel
import java.io.BufferedInputStream
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileInputStream
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import org.json.JSONObject
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class KeyValueStoreImplTest {
    /**
     * Logging is disabled, and the module name TEST_MODULE is also the directory that the setup
     * waits for.
     */
    private val store = KeyValueStoreImpl(
        RuntimeEnvironment.getApplication(), "TEST_MODULE", LogcatLogger(LogcatLoggingLevel.DISABLED, "LanSdk"),
        Dispatchers.IO, LiUncaughtExceptionHandler(true), Mutex(), Gson()
    )

    /** The store creates its file directory in the background; a put made meanwhile would race its mkdirs. */
    @Before
    fun waitForTheFileDirectory() {
        val directory = File(RuntimeEnvironment.getApplication().filesDir, "TEST_MODULE")
        // Waits at most 1000 × 5 ms = 5 s; if the directory never appears, the tests proceed
        // anyway.
        repeat(1000) { if (!directory.exists()) Thread.sleep(5) }
    }

    @Test
    fun eachKindComesBackAsItWasPut() = runBlocking {
        // The seeded Random(1) makes the 2 MiB payload identical on every run.
        val large = Random(1).nextBytes(2 * 1024 * 1024)
        val token = AccessToken("t", 60, 1000)
        assertTrue(store.put("string", "text"))
        assertTrue(store.put("boolean", true))
        assertTrue(store.put("int", 7))
        // 7 shl 40 is beyond the Int range, so the value must round-trip as a true Long.
        assertTrue(store.put("long", 7L shl 40))
        assertTrue(store.put("float", 1.5f))
        assertTrue(store.put("json", JSONObject().put("a", 1)))
        // The element class is passed so the set can be stored and restored with its element type.
        assertTrue(store.put("set", setOf("a", "b"), String::class))
        assertTrue(store.put("model", token))
        assertTrue(store.put("bytes", byteArrayOf(0, 10, -1)))
        assertTrue(store.put("largeBytes", large))
        // Buffered streams support mark; unbuffered file streams are covered in
        // streamsWithoutMarkSupportAreStored.
        assertTrue(store.put("stream", BufferedInputStream(ByteArrayInputStream("stream text".toByteArray()))))
        assertTrue(store.put("largeStream", BufferedInputStream(ByteArrayInputStream(large))))

        assertEquals("text", store.getString("string"))
        assertEquals(true, store.getBoolean("boolean"))
        assertEquals(7, store.getInt("int"))
        assertEquals(7L shl 40, store.getLong("long"))
        assertEquals(1.5f, store.getFloat("float"))
        assertEquals(1, store.getJSONObject("json")!!.getInt("a"))
        assertEquals(setOf("a", "b"), store.getSet("set", String::class))
        assertEquals(token, store.getDataModel("model", AccessToken::class))
        assertArrayEquals(byteArrayOf(0, 10, -1), store.getByteArray("bytes"))
        assertArrayEquals(large, store.getByteArray("largeBytes"))
        assertEquals("stream text", String(store.getInputStream("stream")!!.readBytes()))
        assertArrayEquals(large, store.getInputStream("largeStream")!!.readBytes())
        // Another kind under a key reads as absent.
        assertNull(store.getInt("string"))
    }

    @Test
    fun removeAndClearDropTheData() = runBlocking {
        store.put("string", "text")
        store.put("largeBytes", ByteArray(2 * 1024 * 1024))

        // remove drops only its own key, and the large entry stays until clear.
        assertTrue(store.remove("string"))
        assertFalse(store.contains("string"))
        assertTrue(store.contains("largeBytes"))
        assertTrue(store.clear())
        assertFalse(store.contains("largeBytes"))
        // After clear, the large byte array also reads back as null, not just through contains.
        assertNull(store.getByteArray("largeBytes"))
    }

    @Test
    fun streamsWithoutMarkSupportAreStored() = runBlocking {
        val large = Random(2).nextBytes(2 * 1024 * 1024)
        // These temp files, deleted when the JVM exits, feed FileInputStreams, which do not
        // support mark.
        val smallFile = File.createTempFile("small", ".txt").apply { deleteOnExit(); writeText("file text") }
        val largeFile = File.createTempFile("large", ".bin").apply { deleteOnExit(); writeBytes(large) }

        assertTrue(store.put("smallStream", FileInputStream(smallFile)))
        assertTrue(store.put("largeStream", FileInputStream(largeFile)))
        assertEquals("file text", String(store.getInputStream("smallStream")!!.readBytes()))
        assertArrayEquals(large, store.getInputStream("largeStream")!!.readBytes())
    }

    @Test
    fun fileStorageReadsBackAStringItWrote() = runBlocking {
        // fileStorage is exercised directly with a String to check its own write and read pair.
        assertTrue(store.fileStorage.put("note", "text"))
        assertEquals("text", store.fileStorage.get("note", String::class))
    }
}
