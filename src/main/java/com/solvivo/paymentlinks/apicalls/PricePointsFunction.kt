/*
 * Fetches price points with a GET to the URL built from the boot response's price points path,
 * using the repository's shared headers, and returns the flow that ResultMapper.fetchFlow pairs
 * with a PricePointsBlock.
 */
package com.solvivo.paymentlinks.apicalls

import com.solvivo.paymentlinks.config.ConfigManager
import com.solvivo.paymentlinks.network.HttpRequest
import com.solvivo.paymentlinks.network.ResultMapper
import com.solvivo.paymentlinks.repository.PaymentLinksRepoImpl
import com.solvivo.paymentlinks.repository.PricePointsBlock
import kotlinx.coroutines.flow.Flow

/** Fetches the price points from the path given in the boot response. */
class PricePointsFunction : () -> Flow<*> {
    override operator fun invoke(): Flow<*> {
        // Throws NullPointerException if the boot response has not been loaded yet.
        val url = PaymentLinksRepoImpl.buildUrl(ConfigManager.bootResponse!!.paths.pricePointsPath)
        val headers = PaymentLinksRepoImpl.buildHeaders()
        return ResultMapper.fetchFlow(
            HttpRequest("GET", url, headers),
            PricePointsBlock()
        )
    }
}
