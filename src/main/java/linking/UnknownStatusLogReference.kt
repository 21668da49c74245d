/*
 * Logs a warning that an unknown availability status was treated as NotAvailable. Its () -> Unit
 * shape matches StatusMapper's onUnknown parameter.
 */
package linking

import co.gartelor.link.api.warning

internal class UnknownStatusLogReference(private val owner: LinkController) : Function0<Unit> {
    override operator fun invoke(): Unit =
        owner.logger.warning("GartelorLink.Linking", "Unknown link availability status received; treating as NotAvailable")
}
