package com.solvivo.paymentlinks.apicalls

import kotlinx.coroutines.flow.Flow

/** What ErrorMapper hands a FlowSupplierLambda: a request flow made on demand. */
internal typealias FlowSupplier = () -> Flow<*>

/**
 * Adapts a FlowSupplier to a Unit function, ignoring the argument.
 */
internal class FlowSupplierLambda(
    val block: FlowSupplier
) : (Unit) -> Flow<*> {
    override fun invoke(unit: Unit): Flow<*> = block()
}
