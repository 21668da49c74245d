/*
 * Holds storage byte counts and derives the used share.
 */
package com.moloco.sdk.internal.utils

data class StorageInfo(val availableBytes: Long, val totalBytes: Long) {

    /**
     * Null unless totalBytes is positive; for example, 25 available of 100 gives 75, and fractions
     * are truncated.
     */
    fun getUsedPercent(): Int? {
        return if (totalBytes > 0) {
            ((totalBytes - availableBytes) * FULL_PERCENT / totalBytes).toInt()
        } else null
    }

    companion object {
        const val FULL_PERCENT = 100
    }
}
