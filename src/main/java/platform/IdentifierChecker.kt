package platform

import co.gartelor.link.api.Config

/** The Link API knows a player by a device or partner identifier: at least one must be set. */
internal object IdentifierChecker {
    fun hasIdentifiers(config: Config): Boolean =
        listOf(config.gaid, config.asid, config.oaid, config.adid, config.afid).any { !it.isNullOrBlank() }
}
