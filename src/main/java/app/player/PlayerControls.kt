package app.player

/**
 * Position, duration and isPlaying are methods.
 */
interface PlayerControls {
    fun setLooping(looping: Boolean)
    fun pause()
    fun isPlaying(): Boolean
    fun getCurrentPosition(): Int
    fun getDuration(): Int
    fun seek(position: Long)
}
