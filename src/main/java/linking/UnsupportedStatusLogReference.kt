/*
 * Logs the same tag and warning text as UnknownStatusLogReference, at warning level, through the
 * owner's logger.
 */
package linking

import co.gartelor.link.api.warning

internal class UnsupportedStatusLogReference(private val owner: LinkController) : Function0<Unit> {
    override operator fun invoke(): Unit =
        owner.logger.warning("GartelorLink.Linking", "Unknown link availability status received; treating as NotAvailable")
}
