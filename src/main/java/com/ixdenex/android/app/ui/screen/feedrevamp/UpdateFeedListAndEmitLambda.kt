/*
 * Returns the captured model unchanged every time it is invoked.
 */
package com.ixdenex.android.app.ui.screen.feedrevamp

private class UpdateFeedListAndEmitLambda internal constructor(
    private val uiModel: HomeContentFeedUiModel,
) : () -> HomeContentFeedUiModel {
    override fun invoke(): HomeContentFeedUiModel = uiModel
}
