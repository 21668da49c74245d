/*
 * Checks a boot configuration and customer ID in a fixed order, returning the first failure found,
 * or BootConfigSuccess once all three checks pass.
 */
package com.solvivo.paymentlinks.constants

import com.solvivo.paymentlinks.config.BootConfigFailure
import com.solvivo.paymentlinks.config.BootConfigResult
import com.solvivo.paymentlinks.config.BootConfigSuccess
import com.solvivo.paymentlinks.config.ConfigEnvironment
import com.solvivo.paymentlinks.models.ConfigModel
import com.solvivo.paymentlinks.models.InternalSdkError

internal object BootValidator {
    fun validate(config: ConfigModel, customerId: String): BootConfigResult {
        // The environment must exactly equal some ConfigEnvironment entry's value, with no
        // trimming or case folding.
        val isValidEnv = ConfigEnvironment.entries.any { it.value == config.environment }
        if (!isValidEnv) {
            return BootConfigFailure(InternalSdkError(SdkError.BootEnvironmentError))
        }

        if (config.checkoutPublicKey.isBlank()) {
            return BootConfigFailure(InternalSdkError(SdkError.BootTokenError))
        }

        // A whitespace-only ID fails just like an empty one.
        if (customerId.isBlank()) {
            return BootConfigFailure(InternalSdkError(SdkError.BootCustomerIdError))
        }

        return BootConfigSuccess
    }
}
