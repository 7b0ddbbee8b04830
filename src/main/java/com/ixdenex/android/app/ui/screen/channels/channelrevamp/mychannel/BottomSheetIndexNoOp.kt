package com.ixdenex.android.app.ui.screen.channels.channelrevamp.mychannel

/**
 * No-op callback for an item index of the bottom sheet
 */
internal object BottomSheetIndexNoOp : (Int) -> Unit {
    /**
     * Index selections are ignored, and this one shared instance keeps no state.
     */
    override fun invoke(p1: Int) {}

}
