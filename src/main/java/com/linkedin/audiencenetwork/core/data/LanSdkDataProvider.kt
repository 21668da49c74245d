package com.linkedin.audiencenetwork.core.data

/**
 * Supplies the SDK client's data sent with each server request.
 */
interface LanSdkDataProvider {
    val lanSdkClient: LanSdkClient
    val lanSdkClientInJSONFormat: String
    val lanSdkPublisher: LanSdkPublisher
    val lanSdkDevice: LanSdkDevice
    val mobilePublisher: MobilePublisher
}
