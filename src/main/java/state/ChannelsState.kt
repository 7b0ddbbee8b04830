package state

import com.ixdenex.android.domain.entity.social.channels.UGChannel

/** A page of a user's channels as the user-channels tab shows it (or the results of a search in them). */
data class ChannelsState(
    val channels: List<UGChannel>,
    val hasLoadMore: Boolean,
    val isSearchResult: Boolean = false,
)
