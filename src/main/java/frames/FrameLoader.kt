package frames

/**
 * Writes [numberOfFrames] frames of the video at [uri], evenly spaced, as JPEG files scaled to
 * [frameHeight] (and [frameWidth], or the video's aspect ratio when it is -1).
 */
interface FrameLoader {
    fun extractFrames(
        id: String,
        uri: String,
        frameWidth: Int,
        frameHeight: Int,
        numberOfFrames: Int,
        callback: FrameLoadCallback
    )
}
