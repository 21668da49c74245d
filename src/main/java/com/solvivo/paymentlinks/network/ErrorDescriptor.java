/*
 * Abstract base of HttpFailure and TimeoutFailure; it declares no members.
 */
package com.solvivo.paymentlinks.network;

public abstract class ErrorDescriptor {
}
