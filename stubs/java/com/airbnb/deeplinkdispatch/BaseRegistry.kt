// Stand-in for DeepLinkDispatch (com.airbnb:deeplinkdispatch, not served): a registry of deep link
// entries, matched only for uris that start with one of its prefixes ("" matches all).
package com.airbnb.deeplinkdispatch

open class BaseRegistry(
    private val entries: List<DeepLinkEntry>,
    private val prefixes: List<String>,
    val pathSegmentReplacementKeysInRegistry: Array<String>
) {
    /** The most concrete entry matching [deepLinkUri], or null. */
    fun idxMatch(deepLinkUri: DeepLinkUri?, pathSegmentReplacements: Map<String, String>): DeepLinkEntry? {
        if (deepLinkUri == null) return null
        val uriString = deepLinkUri.toString()
        if (prefixes.isNotEmpty() && prefixes.none { uriString.startsWith(it) }) return null
        return entries.mapNotNull { it.matches(deepLinkUri, pathSegmentReplacements) }.minOrNull()
    }
}
