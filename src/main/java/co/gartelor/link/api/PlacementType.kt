/*
 * Lists placement kinds by string value; fromString is case-sensitive and gives null for unknown
 * values.
 */
package co.gartelor.link.api

enum class PlacementType(val value: String) {
    REWARD_HUB("reward_hub"),
    POPUP("popup"),
    BANNER("banner");

    companion object {
        fun fromString(value: String): PlacementType? =
            entries.find { it.value == value }
    }
}
