package com.solvivo.paymentlinks.config

import com.solvivo.paymentlinks.models.InternalSdkError

/** BootValidator's answer on a ConfigModel. */
internal sealed class BootConfigResult

internal object BootConfigSuccess : BootConfigResult()

internal class BootConfigFailure(val error: InternalSdkError) : BootConfigResult()

/** The environments a ConfigModel may name. */
internal enum class ConfigEnvironment(val value: String) {
    PRODUCTION("production"),
    SANDBOX("sandbox"),
    STAGING("staging"),
}
