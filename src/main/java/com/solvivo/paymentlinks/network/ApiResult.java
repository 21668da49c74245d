package com.solvivo.paymentlinks.network;

/**
 * Result type; toUiState checks Success, HttpError, ParseError and NetworkError.
 */
public abstract class ApiResult {
}
