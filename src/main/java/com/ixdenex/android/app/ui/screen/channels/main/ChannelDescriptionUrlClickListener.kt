/*
 * Handles taps on links in a channel's description. Each non-null URL is recorded as a channel
 * analytics event, then handed to the fragment's deeplink launcher inside a coroutine tied to the
 * fragment's lifecycle.
 */
package com.ixdenex.android.app.ui.screen.channels.main

import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import analytics.Analytics
import app.analytics.events.ChannelEvent
import com.ixdenex.android.app.ui.common.util.HighlightLinkMovementMethod
import com.ixdenex.android.domain.entity.social.channels.UGChannel
import kotlinx.coroutines.launch

class ChannelDescriptionUrlClickListener(
    private val channel: UGChannel,
    private val fragment: ChannelMainFragment
) : HighlightLinkMovementMethod.OnUrlClickListener {
    override fun onUrlClick(textView: TextView?, url: String?): Boolean {
        // A null URL returns false, so nothing is tracked or launched.
        val link = url ?: return false
        Analytics.getEventTrackers().track(ChannelEvent.DescriptionLink(channel = channel))
        fragment.lifecycleScope.launch {
            fragment.deeplinkLauncher.launch(link)
        }
        return true
    }
}
