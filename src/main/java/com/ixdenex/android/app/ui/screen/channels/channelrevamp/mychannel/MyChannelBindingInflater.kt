package com.ixdenex.android.app.ui.screen.channels.channelrevamp.mychannel

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.MyChannelFragmentBinding as FragmentMyChannelBinding
/**
 * Stateless object with the same (inflater, parent, attachToParent) signature as
 * FragmentMyChannelBinding.inflate.
 */
internal object MyChannelBindingInflater :
    (LayoutInflater, ViewGroup?, Boolean) -> FragmentMyChannelBinding {
    override fun invoke(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attach: Boolean
    ): FragmentMyChannelBinding {
        return FragmentMyChannelBinding.inflate(inflater, parent, attach)
    }
}
