/*
 * Models player state with a playback progress; IdleState always reports zero, while the other
 * states hold the position given at creation.
 */
package template.editing

import java.time.Duration

sealed class PlaybackState {

    abstract val progress: Duration

    object IdleState : PlaybackState() {
        override val progress: Duration
            get() = Duration.ZERO
    }

    data class Playing(override val progress: Duration) : PlaybackState()

    data class Pause(override val progress: Duration) : PlaybackState()

    data class Stop(override val progress: Duration) : PlaybackState()
}
