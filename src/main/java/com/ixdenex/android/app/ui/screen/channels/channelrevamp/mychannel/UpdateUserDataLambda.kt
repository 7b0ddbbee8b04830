/*
 * Produces a copy of previousValue whose channels are replaced by updatedUserList, or by an empty
 * list when that is null, keeping hasMore and nextUrl.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.mychannel

import com.ixdenex.android.domain.entity.social.channels.YouMayAlsoLikeChannel

private class UpdateUserDataLambda(
    private val previousValue: YouMayAlsoLikeUiModel,
    private val updatedUserList: List<YouMayAlsoLikeChannel>?
) : () -> YouMayAlsoLikeUiModel {
    override fun invoke(): YouMayAlsoLikeUiModel =
        previousValue.copy(channels = updatedUserList ?: emptyList())
}
