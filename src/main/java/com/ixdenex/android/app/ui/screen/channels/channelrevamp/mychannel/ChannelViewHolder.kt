/*
 * Row holder whose item view is the root of a YouMayAlsoLikeHeaderBinding.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.mychannel

import app.ui.binding.YouMayAlsoLikeHeaderBinding

class ChannelViewHolder(
  private val binding: YouMayAlsoLikeHeaderBinding
) : YouMayAlsoLikeViewHolder(binding.root)
