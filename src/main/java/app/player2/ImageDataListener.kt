package app.player2

interface ImageDataListener {
    /**
     * Raw YUV bytes; stride is given separately from width. Null ends the frame request.
     */
    fun onGetImageData(yuvData: ByteArray?, width: Int, height: Int, stride: Int, scale: Float)
}
