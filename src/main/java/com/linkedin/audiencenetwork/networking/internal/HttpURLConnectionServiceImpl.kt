/*
 * Runs HTTP requests on coroutines in the IO context with HttpURLConnection, and tracks an
 * initialized flag. execute first asks the given interceptors, in list order, whether to go on. If
 * all agree, it opens the connection, lets HttpURLConnectionHelper write the request and read the
 * response, and passes the response to a listener wrapped with the interceptors. initialize and
 * shutdown set or clear a volatile flag on IO coroutines, and initialize holds the injected mutex
 * while it does so. inject must run first, because execute, initialize and shutdown all use the
 * lateinit logger. The cache methods store nothing.
 */
package com.linkedin.audiencenetwork.networking.internal

import com.google.gson.Gson
import com.linkedin.audiencenetwork.core.CoroutineContextType
import com.linkedin.audiencenetwork.core.exceptionhandler.LiUncaughtExceptionHandler
import com.linkedin.audiencenetwork.core.logging.Logger
import com.linkedin.audiencenetwork.core.networking.HttpInterceptor
import com.linkedin.audiencenetwork.core.networking.HttpRequest
import com.linkedin.audiencenetwork.core.networking.HttpResponseListener
import com.linkedin.audiencenetwork.core.networking.NetworkService
import java.net.HttpURLConnection
import java.net.URL
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerializationStrategy

/**
 * An implementation of [NetworkService] interface backed by [HttpURLConnection].
 */
class HttpURLConnectionServiceImpl(
    internal val gson: Gson,
    @CoroutineContextType("MAIN_COROUTINE_CONTEXT") private val mainCoroutineContext: CoroutineContext,
    @CoroutineContextType("IO_COROUTINE_CONTEXT") private val ioCoroutineContext: CoroutineContext,
) : NetworkService {

    private lateinit var liUncaughtExceptionHandler: LiUncaughtExceptionHandler

    /**
     * Volatile so a write made on an IO coroutine thread is seen when isInitialized() is called
     * from another thread.
     */
    @Volatile
    internal var isHttpURLConnectionServiceInitialized = false

    /**
     * Reading this before inject throws UninitializedPropertyAccessException.
     */
    internal lateinit var logger: Logger

    /**
     * Held by initialize so that two concurrent calls cannot interleave their check and set of the
     * flag.
     */
    private lateinit var mutex: Mutex

    override fun <T> execute(
        request: HttpRequest,
        listener: HttpResponseListener<T>,
        responseClass: Class<T>,
        httpInterceptor: HttpInterceptor?,
    ) {
        // A null interceptor becomes an empty list, so the list overload runs with no
        // interception.
        val interceptors = if (httpInterceptor != null) listOf(httpInterceptor) else listOf<HttpInterceptor>()
        execute(request, listener, responseClass, interceptors)
    }

    override fun <T> execute(
        request: HttpRequest,
        listener: HttpResponseListener<T>,
        responseClass: Class<T>,
        httpInterceptors: List<HttpInterceptor>,
    ) {
        logger.debug(LOG_TAG, { "execute(${request.url}) called" })

        // Each call makes a new scope and does not keep its job, so execute returns before any
        // network work and the request cannot be cancelled from here.
        val ioTaskCoroutineScope = CoroutineScope(context = ioCoroutineContext)
        ioTaskCoroutineScope.launch {
            // execute the list of intercepts first, process the responses
            httpInterceptors.forEach {
                // Interceptors whose shouldIntercept is false are skipped. The first result with
                // proceed false ends the coroutine before any connection opens: with [A, B], if A
                // refuses, B is never asked.
                if (it.shouldIntercept(request)) {
                    val httpInterceptorResult = it.intercept(request)

                    // check if the result says proceed, if not then bail out of fetching the request
                    if (!httpInterceptorResult.proceed) {
                        val logMessage = "One of the HttpInterceptors doesn't want to proceed, returning the request"
                        logger.warn(LOG_TAG, { logMessage })
                        listener.onFailure(logMessage)
                        return@launch
                    }
                }
            }

            // passed all HttpInterceptors, attempt to fetch the HttpRequest now
            val httpInterceptorListenerWrapper = ExecuteResponseListener(httpInterceptors, request, listener)

            // Open a connection
            var urlConnection: HttpURLConnection? = null

            // disconnect() in finally releases the connection whether handling succeeds or throws.
            // Exceptions from opening, writing the request, connect or response handling are
            // logged and told to the listener, not rethrown.
            try {
                // A malformed URL, or a scheme whose connection is not an HttpURLConnection,
                // throws here and lands in the catch below.
                urlConnection = URL(request.url).openConnection() as HttpURLConnection

                // add the request's fields to the connection; writing a body connects
                HttpURLConnectionHelper.addFieldsInRequest(urlConnection, request)

                // Connect
                urlConnection.connect()

                // handle response
                HttpURLConnectionHelper.handleNetworkResponse(urlConnection, responseClass, httpInterceptorListenerWrapper, gson, logger)
            } catch (exception: Exception) {
                // The failure goes to the caller's listener directly, not through the interceptor
                // wrapper.
                logger.error(LOG_TAG, { "Something went wrong. Reason: ${exception.message}" })
                listener.onFailure("Something went wrong. Reason: ${exception.message}")
            } finally {
                urlConnection?.disconnect()
            }
        }
    }

    override fun <T> getCachedDataModel(
        key: String,
        deserializer: DeserializationStrategy<T>,
    ): T? {
        // Always null, since nothing is ever cached.
        return null
    }

    override fun initialize(complete: (isSuccessful: Boolean) -> Unit) {
        val ioTaskCoroutineScope = CoroutineScope(context = ioCoroutineContext)
        ioTaskCoroutineScope.launch {
            this@HttpURLConnectionServiceImpl.logger.debug(LOG_TAG, { "initialize() called" })

            mutex.withLock {
                // Only the first call sets the flag; later calls just log. complete receives the
                // flag as read afterwards, which is true unless shutdown, which does not take the
                // mutex, clears it in between.
                if (isHttpURLConnectionServiceInitialized) {
                    this@HttpURLConnectionServiceImpl.logger.debug(LOG_TAG, { "Already initialized!" })
                } else {
                    isHttpURLConnectionServiceInitialized = true
                }
                // The mutex stays held while complete runs on the main context, so a second
                // initialize waits until the callback returns.
                withContext(context = mainCoroutineContext) {
                    complete(isHttpURLConnectionServiceInitialized)
                }
            }
        }
    }

    /**
     * Must be called before execute, initialize or shutdown, since these read logger and mutex.
     */
    fun inject(
        liUncaughtExceptionHandler: LiUncaughtExceptionHandler,
        logger: Logger,
        mutex: Mutex,
    ) {
        this.liUncaughtExceptionHandler = liUncaughtExceptionHandler
        this.logger = logger
        this.mutex = mutex
    }

    /**
     * Stays false until initialize's coroutine has set the flag, not merely until initialize
     * returns.
     */
    override fun isInitialized(): Boolean {
        return this.isHttpURLConnectionServiceInitialized
    }

    override fun <T> putDataModelInCache(
        key: String,
        serializer: SerializationStrategy<T>,
        value: T,
        ttl: Long?,
    ) {
    }

    override fun removeDataFromCache(key: String): Boolean {
        // Reports success without removing anything.
        return true
    }

    override fun shutdown() {
        val ioTaskCoroutineScope = CoroutineScope(context = ioCoroutineContext)
        ioTaskCoroutineScope.launch {
            this@HttpURLConnectionServiceImpl.logger.debug(LOG_TAG, { "shutdown() called" })
            // Cleared asynchronously and without the mutex. execute never checks this flag, so
            // requests keep running after shutdown.
            isHttpURLConnectionServiceInitialized = false
        }
    }

    companion object {
        /**
         * Tag used by every log call in this class.
         */
        private const val LOG_TAG = "HttpURLConnectionServiceImpl"
    }
}
