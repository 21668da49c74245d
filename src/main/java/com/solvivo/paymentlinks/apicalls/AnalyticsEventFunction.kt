/*
 * Wraps the repository's analytics-event post as a function value, so invoking it with an
 * AnalyticEventRequestDTO returns the flow built by postAnalyticsEvent.
 */
package com.solvivo.paymentlinks.apicalls

import com.solvivo.paymentlinks.network.data.dto.request.AnalyticEventRequestDTO
import com.solvivo.paymentlinks.repository.PaymentLinksRepoImpl
import kotlinx.coroutines.flow.Flow

internal class AnalyticsEventFunction : (AnalyticEventRequestDTO) -> Flow<*> {
    override fun invoke(dto: AnalyticEventRequestDTO): Flow<*> {
        return PaymentLinksRepoImpl.postAnalyticsEvent(dto)
    }
}
