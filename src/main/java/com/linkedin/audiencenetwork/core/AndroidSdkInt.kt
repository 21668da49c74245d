/*
 * Source-retained lint annotation that limits annotated integers to the range 1 through 34.
 */
package com.linkedin.audiencenetwork.core

import androidx.annotation.IntRange
import kotlin.annotation.AnnotationRetention

@Retention(AnnotationRetention.SOURCE)
@IntRange(from = 1L, to = 34L)
annotation class AndroidSdkInt
