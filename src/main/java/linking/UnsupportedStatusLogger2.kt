/*
 * Logs a warning that an unknown link availability status was received and is being treated as
 * NotAvailable.
 */
package linking

import co.gartelor.link.api.warning

internal class UnsupportedStatusLogger2(
    private val controller: LinkController,
) : () -> Unit {
    override fun invoke() {
        controller.logger.warning(
            "GartelorLink.Linking",
            "Unknown link availability status received; treating as NotAvailable",
        )
    }
}
