/*
 * Wraps the generated ChannelMainBinding.inflate for the channel main screen.
 */
package com.ixdenex.android.app.ui.screen.channels.main

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.ChannelMainBinding

internal object ChannelMainBindingInflater {
    /**
     * With attach true the root joins parent; a null parent makes attach ignored.
     */
    fun inflateBinding(
        layoutInflater: LayoutInflater,
        parent: ViewGroup?,
        attach: Boolean
    ): ChannelMainBinding = ChannelMainBinding.inflate(layoutInflater, parent, attach)
}
