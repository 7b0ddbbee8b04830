package app.player

/**
 * Here position and duration are methods, while isPlaying stays a property.
 */
interface PlayerControls {
    fun setLooping(looping: Boolean)
    fun pause()
    val isPlaying: Boolean
    fun getCurrentPosition(): Int
    fun getDuration(): Int
    fun seek(position: Long)
}
