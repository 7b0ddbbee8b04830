/*
 * Pairs the current channel ordering key with whether the user picked it.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.mychannel

data class MyChannelOrderBy(val currentOrderBy: String,
                            val isUserSelected: Boolean)
