/*
 * Names promotion states by string value; fromString returns null when no value matches exactly.
 */
package co.gartelor.link.api

enum class PromoState(val value: String) {
    ELIGIBLE("eligible"),
    LINKED("linked"),
    HIDDEN("hidden");

    companion object {
        fun fromString(value: String): PromoState? =
            entries.find { it.value == value }
    }
}
