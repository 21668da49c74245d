/*
 * Empty final class with no members or behavior of its own.
 */
package com.solvivo.paymentlinks.serializers;

public final class DeeplinkSupport {
}
