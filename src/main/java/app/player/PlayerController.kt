package app.player

/**
 * V is the view type accepted by setPlayerView; passing null is allowed.
 */
interface PlayerController<V> {

    var volume: Float
    val duration: Int

    fun setPlayerView(view: V?)
    fun setPlayWhenReady(playWhenReady: Boolean)
    fun release()
    fun prepare(videoId: String, url: String, isPlayWhenReady: Boolean)
    fun setPlaybackListener(playbackStateListener: PlaybackListener?)
    fun setMuted(muted: Boolean)

    val isPlaying: Boolean
    val currentPosition: Int
    /**
     * Positions are read as Int but seeking takes a Long, so callers convert between the two.
     */
    fun seekTo(position: Long)
    fun stop()

}
