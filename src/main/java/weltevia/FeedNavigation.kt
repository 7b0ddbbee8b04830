/*
 * Feed navigation events: nothing to do, or open a feed.
 */
package weltevia

sealed class FeedNavigation {
    object Empty : FeedNavigation()
    data class NavigateToFeed(
        val ixdenexId: String?,
        val nextPageUrl: String?
    ) : FeedNavigation()
}
