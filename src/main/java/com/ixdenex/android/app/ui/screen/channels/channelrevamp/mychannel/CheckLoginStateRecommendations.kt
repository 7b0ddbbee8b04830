/*
 * Each call returns a new recommendations model holding no items.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.mychannel

object CheckLoginStateRecommendations : () -> YouMayAlsoLikeUiModel {
    override fun invoke(): YouMayAlsoLikeUiModel = YouMayAlsoLikeUiModel(emptyList())
}
