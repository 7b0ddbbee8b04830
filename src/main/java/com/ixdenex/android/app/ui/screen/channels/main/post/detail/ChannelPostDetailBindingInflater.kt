/*
 * Adapts the generated ChannelPostDetailBinding inflate call into a three-argument function value,
 * passing the inflater, optional parent and attach flag through unchanged.
 */
package com.ixdenex.android.app.ui.screen.channels.main.post.detail

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.ChannelPostDetailBinding

internal object ChannelPostDetailBindingInflater :
    (LayoutInflater, ViewGroup?, Boolean) -> ChannelPostDetailBinding {
    override fun invoke(p1: LayoutInflater, p2: ViewGroup?, p3: Boolean): ChannelPostDetailBinding {
        return ChannelPostDetailBinding.inflate(p1, p2, p3)
    }
}
