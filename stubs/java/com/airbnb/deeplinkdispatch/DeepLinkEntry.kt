// Stand-in for DeepLinkDispatch (com.airbnb:deeplinkdispatch, not served): one registered uri template
// ("scheme://host/path/{param}?key={param}") and the class/method that handles it.
package com.airbnb.deeplinkdispatch

class DeepLinkEntry(
    val uriTemplate: String,
    val type: Type,
    val activityClass: Class<*>,
    val method: String?
) : Comparable<DeepLinkEntry> {

    enum class Type { CLASS, METHOD }

    /** Values taken from the matched uri: path placeholders and the template's query placeholders. */
    var parameters: Map<String, String> = emptyMap()
        private set

    private val template: DeepLinkUri? = DeepLinkUri.parse(uriTemplate.replace("{", "%7B").replace("}", "%7D"))

    private fun isPlaceholder(part: String) = part.startsWith("{") && part.endsWith("}")

    private fun name(part: String) = part.substring(1, part.length - 1)

    /** Number of literal (non-placeholder) parts; a more concrete template sorts first. */
    val concreteness: Int
        get() {
            val t = template ?: return 0
            return (listOf(t.host) + t.pathSegments).count { !isPlaceholder(it) }
        }

    /**
     * Returns a copy carrying the extracted parameters when [uri] fits this template, else null.
     * Scheme, host and every path segment must match; query placeholders are filled when present.
     */
    fun matches(uri: DeepLinkUri, replacements: Map<String, String>): DeepLinkEntry? {
        val t = template ?: return null
        if (t.scheme != uri.scheme) return null
        val params = LinkedHashMap<String, String>()
        if (!matchPart(t.host, uri.host, params, replacements)) return null
        if (t.pathSegments.size != uri.pathSegments.size) return null
        for (i in t.pathSegments.indices) {
            if (!matchPart(t.pathSegments[i], uri.pathSegments[i], params, replacements)) return null
        }
        for ((key, value) in t.queryParameters) {
            val actual = uri.queryParameters[key] ?: continue
            if (isPlaceholder(value)) params[name(value)] = actual
            else if (value != actual) return null
        }
        return DeepLinkEntry(uriTemplate, type, activityClass, method).also { it.parameters = params }
    }

    private fun matchPart(
        templatePart: String,
        actual: String,
        params: MutableMap<String, String>,
        replacements: Map<String, String>
    ): Boolean {
        if (isPlaceholder(templatePart)) {
            params[name(templatePart)] = actual
            return true
        }
        if (templatePart.startsWith("<") && templatePart.endsWith(">")) {
            return replacements[templatePart.substring(1, templatePart.length - 1)] == actual
        }
        return templatePart.equals(actual, ignoreCase = true)
    }

    override fun compareTo(other: DeepLinkEntry): Int = other.concreteness.compareTo(concreteness)

    override fun toString(): String = "DeepLinkEntry(uriTemplate=$uriTemplate, method=$method)"
}
