/*
 * Runtime-retained injection qualifier that picks a coroutine context by string key. The three
 * constants give the keys for the default, main and IO contexts.
 */
package com.linkedin.audiencenetwork.core

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.MustBeDocumented

/**
 * Allowed on properties, parameters, functions and types, so providers and injection points can
 * both carry the key.
 */
@Target(
    AnnotationTarget.PROPERTY,
    AnnotationTarget.VALUE_PARAMETER,
    AnnotationTarget.FUNCTION,
    AnnotationTarget.TYPE
)
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
@MustBeDocumented
annotation class CoroutineContextType(val value: String) {
    companion object {
        const val DEFAULT = "DEFAULT_COROUTINE_CONTEXT"
        const val MAIN = "MAIN_COROUTINE_CONTEXT"
        const val IO = "IO_COROUTINE_CONTEXT"
    }
}
