/*
 * Shows a joined message with the channel title on the toast view, keeps it up for 1.5 seconds,
 * then fades it out and hides it.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.mychannel

import android.annotation.SuppressLint
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.common.widgets.fadeIn
import com.ixdenex.android.app.ui.common.widgets.fadeOutAndGone
import kotlinx.coroutines.delay

/**
 * Function to animate the toast view when a channel is joined successfully
 */
@SuppressLint("SetTextI18n")
internal suspend fun showJoinedToast(
    fragment: MyChannelFragment,
    effect: MyChannelEffect.Joined
) = with(fragment.getBindingOf()) {
    val root = this.tvToast
    root.text = "${fragment.getString(R.string.label_you_have_joined)} ${effect.title}"
    fadeIn(root)
    delay(1500)
    // The binding is fetched again after the suspending delay instead of reusing root, so the fade
    // targets the binding current at that moment.
    fadeOutAndGone(fragment.getBindingOf().tvToast)
}
