package com.ixdenex.android.app.ui.screen.feed.main

import com.ixdenex.android.app.model.converter.FeedVideoConverter
import com.ixdenex.android.app.model.converter.VideoConverter
import com.ixdenex.android.app.model.pojo.FeedVideo
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo
import javax.inject.Inject

/**
 * Maps loaded feed items to the FeedVideo rows the full-screen feed lists bind, the same two
 * conversions FeedStateMapper runs (IxdenexInfo → Video → FeedVideo). Videos that fail conversion
 * are dropped, so the result can be shorter than the input.
 */
class FeedUiModelMapper @Inject constructor(
    private val videoConverter: VideoConverter,
    private val feedVideoConverter: FeedVideoConverter
) {
    fun map(infoList: List<IxdenexInfo>): List<FeedVideo> =
        feedVideoConverter.toFeedVideos(videoConverter.toVideos(infoList))
}
