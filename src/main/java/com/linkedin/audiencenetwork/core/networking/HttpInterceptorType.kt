package com.linkedin.audiencenetwork.core.networking

import javax.inject.Qualifier

/**
 * Names the kind of an [HttpInterceptor] binding, e.g. "AUTH".
 */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class HttpInterceptorType(val value: String)
