/*
 * Function value that passes a session token to the repository's cancel call and returns its flow.
 */
package com.solvivo.paymentlinks.apicalls

import com.solvivo.paymentlinks.repository.PaymentLinksRepoImpl
import kotlinx.coroutines.flow.Flow

internal class CancelSessionFunction : (String) -> Flow<*> {
    override fun invoke(token: String): Flow<*> {
        return PaymentLinksRepoImpl.cancelSession(token)
    }
}
