/*
 * Wraps the generated binding's inflate call as a function value, so it can be passed wherever a
 * function of that shape is expected.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.mychannel

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.MyChannelFragmentBinding
/**
 * Stateless object with the same (inflater, parent, attachToParent) signature as
 * MyChannelFragmentBinding.inflate.
 */
internal object MyChannelBindingInflater :
    (LayoutInflater, ViewGroup?, Boolean) -> MyChannelFragmentBinding {
    override fun invoke(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attach: Boolean
    ): MyChannelFragmentBinding {
        // When attach is true, the inflated root is added to parent; otherwise parent only
        // supplies layout params.
        return MyChannelFragmentBinding.inflate(inflater, parent, attach)
    }
}
