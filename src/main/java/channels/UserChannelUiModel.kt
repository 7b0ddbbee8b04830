/*
 * Bundles a page of channels and their errors with paging, search and pending-request state for
 * display.
 */
package channels

data class UserChannelUiModel(
    val channelErrorList: List<MyChannelError>,
    val channels: List<MyChannel>,
    val requestCount: Int = 0,
    val hasMore: Boolean,
    val isSearch: Boolean = false,
    val fromSubscribed: Boolean = false
) {
    fun hasRequests(): Boolean = requestCount > 0
    val requestCountLabel: String
        get() {
            // Caps the badge text: 7 gives "7", 12 gives "9+".
            return if (requestCount <= 9) requestCount.toString() else "9+"
        }
}
