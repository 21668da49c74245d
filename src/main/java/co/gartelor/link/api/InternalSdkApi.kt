package co.gartelor.link.api

import kotlin.RequiresOptIn
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * Annotation for internal SDK APIs that are not intended for use in host applications.
 * These APIs are used by the SDK itself and wrapper layers (e.g., Unity bridge).
 */
@RequiresOptIn(
    level = RequiresOptIn.Level.ERROR,
    message = "Internal SDK API. Not intended for use in host applications."
)
/**
 * BINARY keeps the marker in compiled classes so opt-in checks reach other modules.
 */
@Retention(AnnotationRetention.BINARY)
annotation class InternalSdkApi
