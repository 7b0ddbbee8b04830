/*
 * Receives music playback callbacks; state changes default to no-op, error handling is mandatory.
 */
package com.ixdenex.android.player

import com.ixdenex.android.domain.entity.media.Media
import com.ixdenex.android.player.util.MusicPlayerEvent

interface MusicPlayerListener {
    fun onStateChanged(state: MusicPlayerEvent.State) {}
    fun onError(media: Media?, error: Throwable)
}
