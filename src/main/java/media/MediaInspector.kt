package media

import android.media.MediaMetadataRetriever

/**
 * Reads a video file's size and rotation from its metadata (0 where a value can't be read).
 */
object MediaInspector {

    class MediaInfo(private val width: Int, private val height: Int, private val rotation: Int) {
        fun getWidth(): Int = width
        fun getHeight(): Int = height
        fun getRotation(): Int = rotation
        override fun toString() = "MediaInfo(width=$width, height=$height, rotation=$rotation)"
    }

    fun inspect(url: String): MediaInfo {
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(url)
            fun read(key: Int) = retriever.extractMetadata(key)?.toIntOrNull() ?: 0
            MediaInfo(
                read(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH),
                read(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT),
                read(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)
            )
        } catch (e: RuntimeException) {
            MediaInfo(0, 0, 0)
        } finally {
            retriever.release()
        }
    }
}
