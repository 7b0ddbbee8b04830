/*
 * Orders MyChannel entries ascending by memberCount, compared with compareValues.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.mychannel

import channels.MyChannel

class JoinedChannelDateComparator : java.util.Comparator<MyChannel> {
    override fun compare(left: MyChannel, right: MyChannel): Int = compareValues(left.memberCount, right.memberCount)
}
