/*
 * Describes a device and its screen; deviceId is the only field that can be reassigned later.
 */
package com.solvivo.paymentlinks.models

internal data class DeviceInfoModel(
    var deviceId: String,
    val deviceModel: String,
    val deviceManufacturer: String,
    val platform: String,
    val platformVersion: String,
    val screenInfoModel: ScreenInfoModel
)
