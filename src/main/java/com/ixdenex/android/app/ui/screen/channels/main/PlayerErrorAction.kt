/*
 * Player error callback that stops live playback; the PlayerException's details are not used.
 */
package com.ixdenex.android.app.ui.screen.channels.main

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import com.amazonaws.ivs.player.PlayerException

internal class PlayerErrorAction(private val fragment: ChannelMainFragment) :
    (PlayerException) -> Unit {

    override fun invoke(error: PlayerException) {
        // Inside lifecycleScope, so it stops once the fragment is destroyed.
        fragment.lifecycleScope.launch {
            fragment.stopLivePlayback()
        }
    }
}
