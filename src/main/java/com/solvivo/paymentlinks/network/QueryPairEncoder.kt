/*
 * Turns one query entry into key=value, form-encoding both sides as UTF-8, so a space becomes +.
 */
package com.solvivo.paymentlinks.network

import java.net.URLEncoder

internal object QueryPairEncoder : (Map.Entry<String, String?>) -> CharSequence {
    override fun invoke(entry: Map.Entry<String, String?>): CharSequence {
        val key = URLEncoder.encode(entry.key, "UTF-8")

        val value = URLEncoder.encode(entry.value, "UTF-8")

        return "$key=$value"
    }
}
