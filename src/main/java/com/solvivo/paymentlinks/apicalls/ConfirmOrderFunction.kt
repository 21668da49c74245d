/*
 * Function value for order confirmation that hands the request DTO to the repository together with
 * the two singleton order-state predicates, which the repository passes on to its confirm-order
 * block.
 */
package com.solvivo.paymentlinks.apicalls

import com.solvivo.paymentlinks.network.data.dto.request.ConfirmOrderRequestDTO
import com.solvivo.paymentlinks.repository.PaymentLinksRepoImpl
import kotlinx.coroutines.flow.Flow

internal class ConfirmOrderFunction : (ConfirmOrderRequestDTO) -> Flow<*> {
    override fun invoke(dto: ConfirmOrderRequestDTO): Flow<*> =
        PaymentLinksRepoImpl.confirmOrder(
            dto = dto,
            chargePendingPredicate = ChargePendingPredicate,
            notChargePendingPredicate = NotChargePendingPredicate
        )
}
