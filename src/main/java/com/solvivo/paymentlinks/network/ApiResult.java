package com.solvivo.paymentlinks.network;

/**
 * Result type; toEvent checks Success, HttpError, ParseError and NetworkError.
 */
public abstract class ApiResult {
}
