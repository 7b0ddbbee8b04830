/*
 * Builds a new TopChannelUiModel in which one section's channel list is replaced by the given
 * list. The title picks the section: exactly "top" targets the recommended section, and any other
 * title targets the search result section.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.search.top

import com.ixdenex.android.app.ui.screen.channels.channelrevamp.search.ChannelSearchItem

internal class ChannelUiUpdateAction(
    private val title: String,
    private val previousValue: TopChannelUiModel,
    private val mutableList: MutableList<ChannelSearchItem>
) : () -> TopChannelUiModel {
    override fun invoke(): TopChannelUiModel {
        // The comparison is exact and case sensitive, so "Top" goes to the search branch; if the
        // chosen section is null, ?.copy yields null and the section stays null.
        return if (title == "top") {
            previousValue.copy(
                recommendedChannelSection = previousValue.recommendedChannelSection?.copy(
                    channels = mutableList
                )
            )
        } else {
            previousValue.copy(
                searchResultSection = previousValue.searchResultSection?.copy(
                    channels = mutableList
                )
            )
        }
    }
}
