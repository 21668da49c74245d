/*
 * Predicate over an order response that is true when its state is "charge_pending" or
 * "payment_pending"; any other state gives false.
 */
package com.solvivo.paymentlinks.apicalls

import com.solvivo.paymentlinks.network.data.dto.response.OrderResponseDTO

internal object ChargePendingPredicate : (OrderResponseDTO) -> Boolean {
    override fun invoke(dto: OrderResponseDTO): Boolean =
        dto.state == "charge_pending" || dto.state == "payment_pending"
}
