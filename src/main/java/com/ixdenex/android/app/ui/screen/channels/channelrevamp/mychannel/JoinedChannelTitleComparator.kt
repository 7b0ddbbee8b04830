package com.ixdenex.android.app.ui.screen.channels.channelrevamp.mychannel

import channels.MyChannel

class JoinedChannelTitleComparator : java.util.Comparator<MyChannel> {
    /**
     * Sorts ascending by ixdenexCount, using compareValues, where null sorts first.
     */
    override fun compare(left: MyChannel, right: MyChannel): Int = compareValues(left.ixdenexCount, right.ixdenexCount)
}
