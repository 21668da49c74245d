package com.solvivo.paymentlinks.checkout

/** Thrown by CheckoutController when it is used before the SDK is initialized. */
internal class SdkInitException(message: String, cause: Throwable) : RuntimeException(message, cause)
