/*
 * Footer holder that keeps an EmptyChannelDataBinding and shows its root view; it binds no data.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.explorechannel.adapter

import app.ui.binding.EmptyChannelDataBinding

class FooterViewHolder(private val binding: EmptyChannelDataBinding) : BaseBindingViewHolder(binding.root)
