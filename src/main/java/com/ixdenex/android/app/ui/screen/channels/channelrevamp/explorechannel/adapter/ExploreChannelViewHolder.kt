/*
 * View holder in the explore adapter, built on an EmptyChannelDataBinding layout.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.explorechannel.adapter

import app.ui.binding.EmptyChannelDataBinding

class ExploreChannelViewHolder(private val binding: EmptyChannelDataBinding): BaseExploreViewHolder(binding.root)
