/*
 * Callbacks that a player uses to report mute, buffering, progress, start, play, pause, ended and
 * finished-state changes.
 */
package app.player

interface PlaybackListener {
    fun onMutedChanged(isMuted: Boolean)
    fun onBufferingChanged(isBuffering: Boolean)
    fun onEnded()
    fun onStart()
    fun onFinishedState(state: PlaybackState.Finished)
    fun onPlayWhenReadyChanged(playing: Boolean)
    fun onProgress(current: Int, duration: Int)
    fun onFinished(state: PlaybackState.Finished)
    fun onPause()
    fun onPlay()
}
