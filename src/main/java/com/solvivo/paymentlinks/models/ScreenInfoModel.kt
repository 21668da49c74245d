/*
 * Holds screen size, density and orientation, and formats them into display strings.
 */
package com.solvivo.paymentlinks.models

data class ScreenInfoModel(
    val screenWidthPixels: Int = 0,
    val screenHeightPixels: Int = 0,
    val screenDensityDpi: Int = 0,
    val orientation: String,
) {
    /**
     * For 1080x2400 at 420 dpi this gives "Resolution: 1080x2400, dpi: 420"; orientation is left
     * out.
     */
    val screenInfo: String
        get() = "Resolution: $screenWidthPixels" +
                "x$screenHeightPixels" + ", " + "dpi: $screenDensityDpi"

    val screenResolution: String
        get() = "Resolution: $screenWidthPixels" + "x$screenHeightPixels"
}
