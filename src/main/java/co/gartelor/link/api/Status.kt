package co.gartelor.link.api

/**
 * Sealed, so a when over Status is exhaustive; host code must opt in to name NotInitialized.
 */
sealed class Status {
    /**
     * SDK has not been initialized.
     */
    @InternalSdkApi
    object NotInitialized : Status() {
        /**
         * Objects override toString so logs show the name instead of the default class-and-hash
         * form.
         */
        override fun toString() = "NotInitialized"
    }

    /**
     * User is eligible but hasn't started account linking yet.
     */
    object Eligible : Status() {
        override fun toString() = "Eligible"
    }

    /**
     * User has an active Link account.
     * @property linkedAt Timestamp when the account was linked
     */
    data class Linked(val linkedAt: String) : Status()

    /**
     * Promotion is disabled for this game.
     */
    object Disabled : Status() {
        override fun toString() = "Disabled"
    }

    /**
     * Promotion is blocked for this user/device.
     * @property reason Explanation for the block
     * @property isRetryable True if the block is temporary and may resolve over time
     */
    data class Blocked(
        val reason: String,
        val isRetryable: Boolean = false
    ) : Status()

    /**
     * Promotions are not available.
     */
    data class NotAvailable(
        val reason: String,
        val isRetryable: Boolean = true
    ) : Status()
}
