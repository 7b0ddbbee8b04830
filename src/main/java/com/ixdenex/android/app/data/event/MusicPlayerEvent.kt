/*
 * Event whose only exposed value is one of four music player states.
 */
package com.ixdenex.android.app.data.event

import com.ixdenex.android.domain.entity.media.Media

class MusicPlayerEvent(val state: State, media: Media?) {
    enum class State {
        IDLE, WAITING, PLAYING, ERROR
    }
}
