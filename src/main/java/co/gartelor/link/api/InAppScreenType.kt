/*
 * Ties each in-app screen kind to a string value; fromString matches exactly and returns null
 * otherwise.
 */
package co.gartelor.link.api

enum class InAppScreenType(val value: String) {
    LINKING("linking"),
    REWARD_HUB("reward_hub"),
    OFFER("offer");

    companion object {
        fun fromString(value: String): InAppScreenType? =
            entries.find { it.value == value }
    }
}
