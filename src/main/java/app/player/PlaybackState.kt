/*
 * Playback lifecycle: idle, preparing since a start time, or finished with an end time and
 * interruption flag.
 */
package app.player

sealed class PlaybackState {
    object IdleState: PlaybackState()
    data class Preparing(val videoId: String, val startedAt: Long): PlaybackState()
    data class Finished(
        val videoId: String,
        val startedAt: Long,
        val endAt: Long,
        val interrupted: Boolean
    ): PlaybackState()
}
