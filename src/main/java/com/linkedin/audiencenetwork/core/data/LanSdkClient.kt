package com.linkedin.audiencenetwork.core.data

import kotlinx.serialization.Serializable

/**
 * The SDK client as the server knows it: its session, device and publisher.
 */
@Serializable
data class LanSdkClient(
    val clientSessionUUID: String,
    val device: LanSdkDevice,
    val publisher: LanSdkPublisher,
)

@Serializable
data class LanSdkDevice(
    val deviceOSVersion: String,
    val deviceOSName: String,
    val deviceOSType: String,
    val deviceModel: String,
)

@Serializable
data class LanSdkPublisher(
    val mobilePublisher: MobilePublisher,
)

@Serializable
data class MobilePublisher(
    val publisherVersion: String,
    val sdkVersion: String,
    val applicationId: String,
)
