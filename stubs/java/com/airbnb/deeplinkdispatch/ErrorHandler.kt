// Stand-in for DeepLinkDispatch (com.airbnb:deeplinkdispatch, not served): callbacks for registry problems.
package com.airbnb.deeplinkdispatch

interface ErrorHandler {
    fun duplicateMatch(uriString: String, duplicatedMatches: List<DeepLinkEntry>) {}
}
