/*
 * Wraps the repository's boot request as a function value; invoking it with a BootRequestDTO
 * returns the flow built by getBoot.
 */
package com.solvivo.paymentlinks.apicalls

import com.solvivo.paymentlinks.network.data.dto.request.BootRequestDTO
import com.solvivo.paymentlinks.repository.PaymentLinksRepoImpl
import kotlinx.coroutines.flow.Flow

internal class BootFunction : (BootRequestDTO) -> Flow<*> {
    override fun invoke(dto: BootRequestDTO): Flow<*> {
        return PaymentLinksRepoImpl.getBoot(dto)
    }
}
