/*
 * Predicate that is true for every order state except exactly "charge_pending", including
 * "payment_pending".
 */
package com.solvivo.paymentlinks.apicalls

import com.solvivo.paymentlinks.network.data.dto.response.OrderResponseDTO

internal object NotChargePendingPredicate : (OrderResponseDTO) -> Boolean {
    override fun invoke(dto: OrderResponseDTO): Boolean =
        dto.state != "charge_pending"
}
