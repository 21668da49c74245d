package com.linkedin.audiencenetwork.core.telemetry

/**
 * What every [TelemetryEvent] tells of this build of the SDK.
 */
object TelemetryEventConstants {
    val sdkBuildType: SdkBuildType? = SdkBuildType.PRODUCTION
    val sdkVariant: SdkVariant? = SdkVariant.THIRD_PARTY
}
