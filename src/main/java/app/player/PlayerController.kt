/*
 * Player contract that is generic over its view type. Positions and durations are Int, but seekTo
 * takes a Long. setPlaybackListener accepts null.
 */
package app.player

/**
 * V is the view type accepted by setPlayerView.
 */
interface PlayerController<V> {

    fun getVolume(): Float
    fun setVolume(volume: Float)
    fun getDuration(): Int

    fun setPlayerView(view: V)
    fun setPlayWhenReady(playWhenReady: Boolean)
    fun release()
    fun prepare(videoId: String, url: String, isPlayWhenReady: Boolean)
    fun setPlaybackListener(playbackStateListener: PlaybackListener?)
    fun setMuted(muted: Boolean)

    fun isPlaying(): Boolean
    fun getCurrentPosition(): Int
    fun seekTo(position: Long)
    fun stop()

}
