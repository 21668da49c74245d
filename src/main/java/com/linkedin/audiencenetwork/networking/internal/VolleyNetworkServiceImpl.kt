/*
 * Runs HTTP requests on a Volley request queue and uses that queue's cache as a key-value store
 * for JSON-encoded data models. Each request is wrapped in an ExecuteResponseListener and a
 * VolleyHttpRequest, checked against optional interceptors, and then added to the queue. inject()
 * must be called before anything else, because the logger, exception handler, telemetry, mutex and
 * clock are lateinit fields that every other method reads. initialize() and shutdown() run on the
 * IO context under the shared mutex and set or clear a volatile flag, which isInitialized()
 * reports.
 */
package com.linkedin.audiencenetwork.networking.internal

import android.content.Context
import com.android.volley.Cache
import com.android.volley.RequestQueue
import com.android.volley.toolbox.Volley
import com.google.gson.Gson
import com.linkedin.audiencenetwork.core.Clock
import com.linkedin.audiencenetwork.core.CoroutineContextType
import com.linkedin.audiencenetwork.core.exceptionhandler.LiUncaughtExceptionHandler
import com.linkedin.audiencenetwork.core.logging.Logger
import com.linkedin.audiencenetwork.core.networking.HttpInterceptor
import com.linkedin.audiencenetwork.core.networking.HttpRequest
import com.linkedin.audiencenetwork.core.networking.HttpResponseListener
import com.linkedin.audiencenetwork.core.networking.NetworkService
import com.linkedin.audiencenetwork.core.telemetry.TelemetryService
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerializationException
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.json.Json

internal class VolleyNetworkServiceImpl(
    private val appContext: Context,
    private val gson: Gson,
    @CoroutineContextType("DEFAULT_COROUTINE_CONTEXT")
    private val defaultCoroutineContext: CoroutineContext,
    @CoroutineContextType("IO_COROUTINE_CONTEXT")
    private val ioCoroutineContext: CoroutineContext,
    @CoroutineContextType("MAIN_COROUTINE_CONTEXT")
    private val mainCoroutineContext: CoroutineContext
) : NetworkService {
    /**
     * Reading any of these lateinit fields before inject() has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var liUncaughtExceptionHandler: LiUncaughtExceptionHandler
    private lateinit var logger: Logger
    private lateinit var telemetryService: TelemetryService
    private lateinit var mutex: Mutex
    private lateinit var clock: Clock
    /**
     * The queue is built at construction, so its cache can be read and written before initialize()
     * runs.
     */
    private val queue: RequestQueue = Volley.newRequestQueue(appContext)

    /**
     * Executes a network request.
     *
     * @param request [HttpRequest] request.
     * @param listener [HttpResponseListener] callback interface for received responses.
     * @param responseClass the class of the expected response.
     * @param httpInterceptor an [HttpInterceptor] used to intercept one [HttpRequest].
     */
    override fun <T> execute(
        request: HttpRequest,
        listener: HttpResponseListener<T>,
        responseClass: Class<T>,
        httpInterceptor: HttpInterceptor?
    ) {
        // A null interceptor becomes an empty list, so the request goes straight to the queue;
        // otherwise a one-item list shares the list overload's path.
        execute(
            request,
            listener,
            responseClass,
            if (httpInterceptor != null) listOf(httpInterceptor) else emptyList()
        )
    }

    /**
     * Executes a network request.
     *
     * @param request [HttpRequest] request.
     * @param listener [HttpResponseListener] callback interface for received responses.
     * @param responseClass the class of the expected response.
     * @param httpInterceptors a list of [HttpInterceptor]s used to intercept one [HttpRequest]. The
     * interceptors in this list will be executed sequentially to intercept the request.
     */
    override fun <T> execute(
        request: HttpRequest,
        listener: HttpResponseListener<T>,
        responseClass: Class<T>,
        httpInterceptors: List<HttpInterceptor>
    ) {
        logger.debug(TAG, { "execute(${request.url}) called" })

        val responseListener =
            ExecuteResponseListener(
                httpInterceptors,
                request,
                listener
            )

        // The request is built once and reused by each of the three paths that queue it; when an
        // interceptor refuses, the request is dropped without ever being queued.
        val volleyBasedNetworkRequest =
            VolleyHttpRequest(
                request,
                responseListener,
                responseClass,
                liUncaughtExceptionHandler,
                logger,
                gson,
                ioCoroutineContext,
                telemetryService
            )

        if (httpInterceptors.isEmpty()) {
            logger.debug(TAG, {
                "No HttpInterceptor for the request, adding it directly to RequestQueue"
            })

            logger.debug(TAG, { "Executing network request: $request" })
            queue.add(volleyBasedNetworkRequest)
            return
        }

        // This is a fast path when no interceptor claims the request. For example, with two
        // interceptors that both return false, the request is queued and intercept() is never
        // called.
        if (httpInterceptors.none { it.shouldIntercept(request) }) {
            logger.debug(TAG, {
                "HttpInterceptors doesn't require interception, adding the request to RequestQueue"
            })

            logger.debug(TAG, { "Executing network request: $request" })
            queue.add(volleyBasedNetworkRequest)
            return
        }

        // Interceptors run in list order, and those that don't claim the request are skipped.
        // shouldIntercept() is asked a second time here, so it must give the same answer for the
        // same request.
        httpInterceptors.forEach {
            if (!it.shouldIntercept(request)) return@forEach

            val interceptResponse = it.intercept(request)

            // The first refusal calls the caller's onFailure directly and stops. For example, with
            // [A proceeds, B refuses, C], A and B are intercepted and C is never reached.
            if (!interceptResponse.proceed) {
                logger.warn(TAG, {
                    "One of the HttpInterceptors doesn't want to proceed, returning the request"
                })
                listener.onFailure("One of the HttpInterceptors doesn't want to proceed, request is returned")
                return
            }
        }

        logger.debug(TAG, {
            "All of the HttpInterceptors want to proceed, adding the request to RequestQueue with " +
                "headers: ${request.headers}"
        })

        logger.debug(TAG, { "Executing network request: $request" })
        queue.add(volleyBasedNetworkRequest)
    }

    /**
     * Reads the raw cached bytes, decodes them as UTF-8 text and deserializes them. A missing key
     * or null data gives null. Malformed JSON is reported as non-fatal and also gives null. The
     * entry's ttl is not checked here.
     */
    override fun <T> getCachedDataModel(key: String, deserializer: DeserializationStrategy<T>): T? {
        return try {
            queue.cache[key]?.data?.decodeToString()?.let { jsonEncodedString ->
                Json.decodeFromString(deserializer, jsonEncodedString)
            }
        } catch (e: SerializationException) {
            liUncaughtExceptionHandler.reportNonFatalAndThrowInDebug(TAG, throwable = e)
            null
        }
    }

    override fun initialize(complete: (Boolean) -> Unit) {
        // Returns at once; the result reaches the caller only through complete, after the
        // coroutine gets the mutex.
        CoroutineScope(ioCoroutineContext).launch {
            logger.debug(TAG, { "initialize() called" })
            // The check-and-set under the mutex makes concurrent calls start the queue only once;
            // later calls only report the current flag.
            mutex.withLock {
                if (isVolleyNetworkServiceInitialized) {
                    logger.debug(TAG, { "Already initialized!" })
                } else {
                    var initializeScenario = ""
                    // An initialization for shutdown doesn't start the request queue
                    if (appContext.getSharedPreferences(
                            INITIALIZATION_FLAG_PREFS_NAME,
                            Context.MODE_PRIVATE
                        ).getBoolean(
                            INITIALIZATION_FLAG_KEY,
                            false
                        )
                    ) {
                        // When the stored flag is true, the service is marked initialized but the
                        // queue is left as it is.
                        initializeScenario = "for_shutdown"
                    } else {
                        queue.start()
                    }
                    // The flag is set in both branches, so complete receives true whenever this
                    // branch runs.
                    isVolleyNetworkServiceInitialized = true
                    logger.debug(TAG, {
                        "initialize($initializeScenario) success? $isVolleyNetworkServiceInitialized"
                    })
                }

                // Report the initialization result on the main thread.
                withContext(mainCoroutineContext) {
                    // The callback runs while the mutex is still held, so a pending shutdown()
                    // waits until the callback returns.
                    complete(isVolleyNetworkServiceInitialized)
                }
            }
        }
    }

    /**
     * Must run before execute(), the cache methods, initialize() or shutdown(). The mutex passed
     * here is the only lock that initialize() and shutdown() take.
     */
    fun inject(
        liUncaughtExceptionHandler: LiUncaughtExceptionHandler,
        logger: Logger,
        telemetryService: TelemetryService,
        mutex: Mutex,
        clock: Clock
    ) {
        this.liUncaughtExceptionHandler = liUncaughtExceptionHandler
        this.logger = logger
        this.telemetryService = telemetryService
        this.mutex = mutex
        this.clock = clock
    }

    override fun isInitialized(): Boolean =
        isVolleyNetworkServiceInitialized

    @Throws(SerializationException::class)
    override fun <T> putDataModelInCache(
        key: String,
        serializer: SerializationStrategy<T>,
        value: T,
        ttl: Long?
    ) {
        val entry = Cache.Entry()
        // Stored as UTF-8 bytes of JSON, the same form that getCachedDataModel() decodes.
        entry.data =
            Json.encodeToString(
                serializer,
                value
            ).encodeToByteArray()
        // lastModified comes from the injected clock, not from the system time.
        entry.lastModified = clock.getCurrentTimestamp().timestampInMillis
        // A null ttl becomes Long.MAX_VALUE, which no timestamp can exceed. Any other value is
        // stored exactly as given.
        entry.ttl = ttl ?: Long.MAX_VALUE
        queue.cache.put(key, entry)
    }

    override fun removeDataFromCache(key: String): Boolean =
        if (queue.cache[key] == null) {
            false
        } else {
            queue.cache.remove(key)
            true
        }

    override fun shutdown() {
        // Runs asynchronously under the mutex that initialize() holds, so the two cannot
        // interleave. The flag is cleared with the queue stopped, so a later initialize() starts
        // the queue again.
        CoroutineScope(ioCoroutineContext).launch {
            logger.debug(TAG, { "shutdown() called" })
            mutex.withLock {
                // Cleared inside the lock, so an initialize() waiting on the mutex sees false and
                // goes through its setup branch again.
                isVolleyNetworkServiceInitialized = false
                queue.stop()
            }
        }
    }

    /**
     * Volatile so that isInitialized(), called from any thread, sees writes made on IO-context
     * threads. The private setter limits changes to initialize() and shutdown().
     */
    @Volatile
    var isVolleyNetworkServiceInitialized: Boolean = false
        private set

    private companion object {
        const val TAG = "VolleyNetworkServiceImpl"
        /**
         * Names the preferences file and the boolean key that initialize() reads. An absent key
         * reads as false, which takes the path that starts the queue.
         */
        const val INITIALIZATION_FLAG_PREFS_NAME = "init_for_shutdown_shared_preferences"
        const val INITIALIZATION_FLAG_KEY = "initialization_for_shutdown"
    }
}
