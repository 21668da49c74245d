/*
 * Predicate keeping strings with a non-whitespace character; empty strings give false.
 */
package com.solvivo.paymentlinks.diagnostics

internal val NotBlankFilter = { item: String -> item.isNotBlank() }
