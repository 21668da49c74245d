/*
 * Error descriptor pairing a request with the IOException behind its failure.
 */
package com.solvivo.paymentlinks.network

import java.io.IOException

internal data class Connectivity(
    val request: HttpRequest,
    val cause: IOException,
) : ErrorDescriptor()
