/*
 * Bundles the chosen share target, the attachment to send and the video details that
 * ShareLauncher.share reads.
 */
package com.ixdenex.android.app.ui.common.widgets.share

import com.ixdenex.android.app.ui.screen.feed.ShareTarget
import com.ixdenex.android.app.ui.screen.feed.core.FeedAttachment
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo

data class VideoShareResult(
    val shareOption: ShareTarget,
    val shareType: FeedAttachment,
    val videoInfo: IxdenexInfo
)
