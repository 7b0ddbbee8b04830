package thumbnail

import android.graphics.Bitmap
import java.io.File
import java.time.Duration

/**
 * Makes still images from a video: one frame saved to a file, or a list of frames at given
 * times.
 */
interface ThumbnailGenerator {
    /** Saves the frame at [at] (the first frame by default) to [outputFile] and returns its path. */
    suspend fun generateBitmapFromVideo(
        outputFile: File,
        videoPath: String,
        at: Duration = Duration.ZERO
    ): String

    suspend fun generateFrames(
        videoPath: String,
        width: Int,
        height: Int,
        intervalsInMs: List<Int>,
        isRough: Boolean = false,
        enforceDimension: Boolean = false
    ): List<Bitmap>
}
