package com.linkedin.audiencenetwork.core

import javax.inject.Qualifier

/**
 * Marks the SDK's shared coroutine Semaphore binding.
 */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class SemaphorePermits
