package channels

data class UserChannelUiModel(
    val channelErrorList: MutableList<MyChannelError>,
    val channels: MutableList<MyChannel>,
    val requesetCount: Int = 0,
    val hasMore: Boolean,
    val isSearch: Boolean = false,
    val fromSubscribed: Boolean = false
) {
    fun hasRequests(): Boolean = requesetCount > 0
    val requestCountLabel: String
        get() {
            // Counts above nine collapse, so 9 shows "9" and 12 shows "9+".
            return if (requesetCount <= 9) requesetCount.toString() else "9+"
        }
}
