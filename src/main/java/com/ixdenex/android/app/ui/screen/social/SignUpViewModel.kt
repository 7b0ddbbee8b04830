/*
 * Keeps the chosen channel ids. setChannels replaces the whole list, and getChannels returns a
 * copy, so callers can't alter the stored list.
 */
package com.ixdenex.android.app.ui.screen.social

import androidx.lifecycle.ViewModel

class SignUpViewModel : ViewModel() {
    private val channels: MutableList<String> = mutableListOf()
    fun getChannels(): List<String> {
        return channels.toList()
    }

    fun setChannels(channelIds: List<String>) {
        channels.clear()
        channels += channelIds
    }
}
