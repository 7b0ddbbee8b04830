/*
 * When invoked, toggles the subscribed flag of one channel in a recommended section and pushes the
 * resulting model to the view model's stateFlow. It works from the uiModel and section captured at
 * construction, so any change made to stateFlow after this object was created is overwritten by
 * the update.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.search.top

import com.ixdenex.android.app.ui.screen.channels.channelrevamp.search.ChannelSection
import com.ixdenex.android.domain.entity.social.channels.ChannelRoles

internal class SubscribeRecommendedChannelUpdate(
    private val uiModel: TopChannelUiModel,
    private val recommendedSection: ChannelSection,
    private val viewModel: TopChannelSearchViewModel,
    private val channelId: String,
): () -> Unit {

    /**
     * -------------------------------------------------------------------------------------------------------------
     * Recommended channels actions
     * -------------------------------------------------------------------------------------------------------------
     */

    private fun updateRecommendedChannelState() {
        val channels = recommendedSection.channels
        val mappedChannels = channels.map {
            when (it.id) {
                channelId -> {
                    // Only the channel with a matching id changes: subscribed is flipped, and a
                    // null value stays null. A null or empty role falls back to the MEMBER tag,
                    // while an existing role is kept.
                    it.copy(
                        subscribed = it.subscribed?.not(),
                        role = it.role.orEmpty().ifEmpty { ChannelRoles.MEMBER.tag }
                    )
                }
                else -> it
            }
        }
        val updatedState = uiModel.copy(
            recommendedChannelSection = recommendedSection.copy(
                channels = mappedChannels
            )
        )
        viewModel.stateFlow.update { updatedState }
    }

    override fun invoke() {
        updateRecommendedChannelState()
    }
}
