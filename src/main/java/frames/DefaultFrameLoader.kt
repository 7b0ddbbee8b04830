package frames

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import java.io.File
import storage.FileManager

/**
 * Takes the frames with the platform's MediaMetadataRetriever and writes them, one folder per
 * clip id, under [frameDirectory].
 */
class DefaultFrameLoader(
    private val fileManager: FileManager,
    private val frameDirectory: String
) : FrameLoader {

    override fun extractFrames(
        id: String,
        uri: String,
        frameWidth: Int,
        frameHeight: Int,
        numberOfFrames: Int,
        callback: FrameLoadCallback
    ) {
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(uri)
            val durationMs = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0L
            val directory = File(frameDirectory, id)
            fileManager.delete(directory)
            directory.mkdirs()
            val count = numberOfFrames.coerceAtLeast(1)
            for (index in 0 until count) {
                val timeUs = durationMs * 1000 * index / count
                val frame = retriever.getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC) ?: continue
                val height = if (frameHeight > 0) frameHeight else frame.height
                val width = if (frameWidth > 0) frameWidth else (frame.width * height / frame.height.coerceAtLeast(1))
                val scaled = Bitmap.createScaledBitmap(frame, width.coerceAtLeast(1), height, true)
                File(directory, "frame_${index + 1}.jpg").outputStream().use {
                    scaled.compress(Bitmap.CompressFormat.JPEG, 85, it)
                }
            }
            callback.onComplete(id, uri, directory.absolutePath)
        } catch (e: Exception) {
            callback.onError(e)
        } finally {
            retriever.release()
        }
    }
}
