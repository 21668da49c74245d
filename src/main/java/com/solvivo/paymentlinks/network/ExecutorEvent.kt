package com.solvivo.paymentlinks.network

/** What a request flow emits: its start, then its value or its error. */
internal sealed class ExecutorEvent

internal data class RequestStarted(val request: HttpRequest) : ExecutorEvent()

/** The request's decoded value (the observer's idle state). */
internal data class SuccessEvent(val value: Any?) : ExecutorEvent()

/** An ErrorDescriptor, or once mapped, an InternalSdkError. */
internal data class ErrorEvent(val error: Any) : ExecutorEvent()

/** A 2xx response, decoded. */
internal data class Success(@JvmField val value: Any?) : ApiResult()

/** The default WithRetry.pollConsume: every poll counts as an attempt. */
internal val NoOpConsumer: (Any?) -> Boolean = { true }
