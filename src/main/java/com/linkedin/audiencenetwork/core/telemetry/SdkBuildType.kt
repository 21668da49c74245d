/*
 * Lists the two build types a TelemetryEvent can record in its buildType field.
 */
package com.linkedin.audiencenetwork.core.telemetry

enum class SdkBuildType {
    DEVELOPMENT,
    PRODUCTION,
}
