/*
 * Declares the checkout service's four calls as functions that each return a flow for the caller
 * to collect.
 */
package com.solvivo.paymentlinks.repository

import com.solvivo.paymentlinks.apicalls.ChargePendingPredicate
import com.solvivo.paymentlinks.apicalls.NotChargePendingPredicate
import com.solvivo.paymentlinks.network.data.dto.request.AnalyticEventRequestDTO
import com.solvivo.paymentlinks.network.data.dto.request.BootRequestDTO
import com.solvivo.paymentlinks.network.data.dto.request.ConfirmOrderRequestDTO
import kotlinx.coroutines.flow.Flow

/** The checkout service's calls; each gives a request flow of ExecutorEvents. */
internal interface ApiRepository {
    /**
     * The two predicates match ConfirmOrderBlock's constructor, where the first becomes pollWhile
     * (keep polling) and the second pollConsume (whether a poll counts as an attempt).
     */
    fun confirmOrder(
        dto: ConfirmOrderRequestDTO,
        chargePendingPredicate: ChargePendingPredicate,
        notChargePendingPredicate: NotChargePendingPredicate
    ): Flow<*>

    fun postAnalyticsEvent(dto: AnalyticEventRequestDTO): Flow<*>

    fun getBoot(dto: BootRequestDTO): Flow<*>

    /**
     * Takes only the token, the same single value CancelSessionBlock holds.
     */
    fun cancelSession(token: String): Flow<*>
}
