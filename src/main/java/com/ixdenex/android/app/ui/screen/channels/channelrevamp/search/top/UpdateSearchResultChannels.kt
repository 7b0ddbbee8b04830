/*
 * Flips the subscribed flag of the search result channel whose id matches channelId and publishes
 * a new ui model with the rebuilt list through the view model's stateFlow. The new model is built
 * from the uiModel and section captured at construction, not from whatever state exists when it is
 * invoked.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.search.top

import com.ixdenex.android.app.ui.screen.channels.channelrevamp.search.ChannelSection
import com.ixdenex.android.domain.entity.social.channels.ChannelRoles

internal class UpdateSearchResultChannels(
    private val uiModel: TopChannelUiModel,
    private val searchResultSection: ChannelSection,
    private val model: TopChannelSearchViewModel,
    private val channelId: String
) : () -> Unit {

    private fun updateSearchResultChannels() {
        // Flip the matching channel's subscription and fall back to the member role when none is set
        val newList = searchResultSection.channels.map {
            // Every channel with a matching id is changed, so duplicate ids all flip; a null
            // subscribed stays null. For example, subscribed true with role "" becomes false with
            // the member tag.
            if (it.id == channelId) {
                it.copy(
                    subscribed = it.subscribed?.not(), role = it.role
                        .takeUnless(String::isEmpty)
                        ?: ChannelRoles.MEMBER.tag
                )
            } else {
                it
            }
        }
        // All other fields of the captured uiModel are kept as they were, so only
        // searchResultSection differs from that snapshot.
        model.stateFlow.update(
            (
                uiModel.copy(
                    searchResultSection = searchResultSection.copy(
                        channels = newList
                    )
                )
            )
        )
    }

    /**
     * Lets the instance be passed and run as a plain () -> Unit callback.
     */
    override fun invoke() {
        updateSearchResultChannels()
    }
}
