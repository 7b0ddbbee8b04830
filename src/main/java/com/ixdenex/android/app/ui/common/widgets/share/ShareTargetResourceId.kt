/*
 * Maps a share target to its resourceId, which serves as its lazy-row item key.
 */
package com.ixdenex.android.app.ui.common.widgets.share

import com.ixdenex.android.app.ui.screen.feed.ShareTarget

internal object ShareTargetResourceId : (ShareTarget) -> Int {
    override fun invoke(it: ShareTarget): Int = it.resourceId
}
