/*
 * Sealed result of loading channels that separates a regular fetch, which records whether
 * filtering applied, from a search result.
 */
package com.ixdenex.android.app.ui.screen.channels.feed

import com.ixdenex.android.domain.entity.social.channels.UGChannel

sealed class ChannelsLoadResult {
    data class Channel(
        val channels: List<UGChannel>,
        val hasMore: Boolean,
        val isFiltered: Boolean
    ) : ChannelsLoadResult()

    /**
     * Unlike Channel, this result has no isFiltered field.
     */
    data class SearchResult(
        val channels: List<UGChannel>,
        val hasMore: Boolean
    ) : ChannelsLoadResult()
}
