/*
 * Sits between an executor's event flow and a downstream collector, passing each event on with
 * failures turned into SDK errors. Start and success events are rebuilt with the same request or
 * value. An error event's descriptor is logged and then mapped: HTTP and timeout failures go
 * through the supplied ErrorMapper, and parse, connectivity and unknown failures become
 * InternalSdkError values with a fixed SdkError code. The downstream collector receives exactly
 * one converted event for each input event.
 */
package com.solvivo.paymentlinks.apicalls

import com.solvivo.paymentlinks.Logger
import com.solvivo.paymentlinks.constants.SdkError
import com.solvivo.paymentlinks.models.InternalSdkError
import com.solvivo.paymentlinks.network.ErrorDescriptor
import com.solvivo.paymentlinks.network.ErrorEvent
import com.solvivo.paymentlinks.network.ExecutorEvent
import com.solvivo.paymentlinks.network.SuccessEvent
import com.solvivo.paymentlinks.network.RequestStarted
import com.solvivo.paymentlinks.network.Connectivity
import com.solvivo.paymentlinks.network.HttpFailure
import com.solvivo.paymentlinks.network.ParseFailure
import com.solvivo.paymentlinks.network.TimeoutFailure
import com.solvivo.paymentlinks.network.UnknownFailure
import kotlinx.coroutines.flow.FlowCollector

internal class ErrorMappingCollector(
    private val collector: FlowCollector<@JvmWildcard Any?>,
    private val mapper: ErrorMapper
) : FlowCollector<Any?> {

    /**
     * The casts throw ClassCastException if a value is not an ExecutorEvent or an error payload is
     * not an ErrorDescriptor. A descriptor type not listed below throws
     * NoWhenBranchMatchedException, and in each of these cases nothing is emitted downstream.
     */
    override suspend fun emit(value: Any?) {
        val output = when (val event = value as ExecutorEvent) {
            is RequestStarted -> RequestStarted(event.request)
            is SuccessEvent -> SuccessEvent(event.value)
            is ErrorEvent -> {
                val failure = event.error as ErrorDescriptor
                Logger.log(tag = "BaseUseCase.mapRequestFailure", message = failure.toString())
                val error = when (failure) {
                    is HttpFailure -> mapper.mapHttpError(failure)
                    is TimeoutFailure -> mapper.mapTimeout(failure)
                    is ParseFailure -> InternalSdkError(
                        SdkError.GeneralServerError,
                        failure.message,
                        failure.cause
                    )

                    is Connectivity -> InternalSdkError(
                        SdkError.NoInternetConnection,
                        failure.cause.message ?: "No internet connection",
                        failure.cause
                    )

                    is UnknownFailure -> InternalSdkError(
                        SdkError.UnknownError,
                        failure.message,
                        failure.cause
                    )

                    else -> throw NoWhenBranchMatchedException()
                }
                ErrorEvent(error)
            }
        }
        collector.emit(output)
    }
}
