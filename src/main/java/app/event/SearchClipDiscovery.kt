/*
 * Carries a search term for clip discovery, which may be null.
 */
package app.event

data class SearchClipDiscovery(val searchTerm: String?)
