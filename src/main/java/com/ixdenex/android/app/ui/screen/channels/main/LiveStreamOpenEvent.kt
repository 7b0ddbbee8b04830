package com.ixdenex.android.app.ui.screen.channels.main

import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo

/**
 * Posted on GlobalEventBus when a channel's first loaded item is a live stream; the channel
 * detail screen opens that item.
 */
data class LiveStreamOpenEvent(val ixdenexInfo: IxdenexInfo)
