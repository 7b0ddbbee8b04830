package com.ixdenex.android.app.ui.screen.feedrevamp

import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo

/**
 * Keeps every field of the previous model and replaces only the ixdenex list.
 */
internal class HomeContentUpdateIxdenexLambda(
    private val previousValue: HomeContentFeedUiModel,
    private val mutableList: List<IxdenexInfo>
) : Function0<HomeContentFeedUiModel> {
    override fun invoke(): HomeContentFeedUiModel {
        return previousValue.copy(lomotifs = mutableList)
    }
}
