/*
 * A context key that is equal for equal mutexes and marks the mutex a coroutine holds.
 */
package com.moloco.sdk.internal.utils

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.sync.Mutex

internal data class ReentrantMutexContextKey(val mutex: Mutex) : CoroutineContext.Key<ReentrantMutexContext>
