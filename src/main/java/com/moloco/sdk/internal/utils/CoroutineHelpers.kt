/*
 * Coroutine helpers: launchScoped passes its arguments on to scope.launch and drops the Job, and
 * withReentrantLock lets nested calls in one coroutine reuse a mutex that coroutine already holds.
 */
package com.moloco.sdk.internal.utils

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.coroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext

fun launchScoped(
    scope: CoroutineScope,
    context: CoroutineContext = EmptyCoroutineContext,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    block: suspend CoroutineScope.() -> Unit,
) {
    scope.launch(context, start, block)
}

// Runs the block directly when the current coroutine already holds this mutex.
suspend fun <T> Mutex.withReentrantLock(block: suspend () -> T): T {
    val key = ReentrantMutexContextKey(this)
    // The key is a data class, so it is equal for the same mutex and finds the marker that an
    // outer call placed in the context.
    return if (coroutineContext[key] != null) {
        block()
    } else {
        // Nested blocks inherit this marker, but other coroutines do not, so they still wait in
        // lock.
        withContext(ReentrantMutexContext(key)) {
            lock()
            try {
                block()
            } finally {
                unlock()
            }
        }
    }
}
