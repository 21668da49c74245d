package com.solvivo.paymentlinks.network

/** Immutable description of an HTTP request. [headers] and [query] default to empty. */
data class HttpRequest(
    val method: String,
    @JvmField val url: String,
    @JvmField val headers: Map<String, String> = emptyMap(),
    val body: String? = null,
    val query: Map<String, String?> = emptyMap(),
) {
    fun fullUrl(): String {
        if (query.isEmpty()) return url

        // Drop entries with blank keys or null/blank values
        val pairs = query.entries
            .filter { it.key.isNotBlank() && !it.value.isNullOrBlank() }

        val qs = pairs.joinToString("&", transform = QueryPairEncoder)
        // If every entry was filtered out, the url comes back unchanged.
        if (qs.isBlank()) return url

        // The query string goes before any fragment, after any query the url already has
        val frag = url.indexOf('#')
        val sep = if ('?' in (if (frag >= 0) url.substring(0, frag) else url)) "&" else "?"
        return when {
            frag >= 0 -> url.substring(0, frag) + sep + qs + url.substring(frag)
            else -> "$url$sep$qs"
        }
    }

    /**
     * Headers and body are printed verbatim, each on its own continued line.
     */
    fun toCurl(): String = buildString {
        append("curl -X $method")
        append(" '${fullUrl()}'")
        headers.forEach { (k, v) -> append(" \\\n  -H '$k: $v'") }
        body?.let { append(" \\\n  -d '$it'") }
    }
}
