/*
 * Empty abstract base class with no members of its own.
 */
package com.solvivo.paymentlinks.network;

public abstract class BaseResponse {
}
