package com.solvivo.paymentlinks.network

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.SerialInfo

/**
 * @SerialInfo keeps this in the serial descriptor, where the path encoder reads it;
 * includeSerialName defaults false.
 */
@OptIn(ExperimentalSerializationApi::class)
@SerialInfo
@Target(AnnotationTarget.PROPERTY)
annotation class SerialNameOption(val includeSerialName: Boolean = false)
