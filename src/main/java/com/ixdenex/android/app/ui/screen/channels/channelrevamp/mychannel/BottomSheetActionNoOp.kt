package com.ixdenex.android.app.ui.screen.channels.channelrevamp.mychannel

import sharesheet.ShareSection

/**
 * No-op callback for a share action of the bottom sheet
 */
internal object BottomSheetActionNoOp : (ShareSection.ShareAction) -> Unit {
    /**
     * Share actions are ignored, and this one shared instance keeps no state.
     */
    override fun invoke(p1: ShareSection.ShareAction) {}
}
