package frames

/**
 * Told when the frames of a clip are written: [onComplete] with the folder holding
 * frame_1.jpg .. frame_N.jpg, or [onError].
 */
interface FrameLoadCallback {
    fun onComplete(id: String, uri: String, frameDirectory: String)
    fun onError(e: Exception?)
}
