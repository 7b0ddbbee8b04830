/*
 * Pairs a playback state with an optional media item for music player listeners.
 */
package com.ixdenex.android.player.util

import com.ixdenex.android.domain.entity.media.Media

class MusicPlayerEvent(val state: State, private val media: Media?) {

    enum class State {
        IDLE,
        WAITING,
        PLAYING,
        ERROR
    }
}
