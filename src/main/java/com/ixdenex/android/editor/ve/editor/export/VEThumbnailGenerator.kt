/*
 * Wraps callback-based VEUtils frame grabbing in coroutines to produce video thumbnails. One path
 * grabs a single frame at a timestamp, turns the raw buffer into an ARGB_8888 bitmap, writes it as
 * a JPEG and returns the file path. The other asks for frames at several offsets, can size them
 * from the video's own dimensions, and collects each callback's bitmap into a list. That path
 * resumes once one frame per offset has arrived. Both run on the Default dispatcher.
 */
package com.ixdenex.android.editor.ve.editor.export

import android.graphics.Bitmap
import android.media.ThumbnailUtils
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.ss.android.vesdk.VEFrameAvailableListener
import com.ss.android.vesdk.VEImageUtils
import com.ss.android.vesdk.VEUtils
import java.io.File
import java.nio.ByteBuffer
import java.time.Duration
import kotlin.coroutines.resume
import kotlin.math.min
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import media.AudioInfoLoader
import thumbnail.ThumbnailGenerator
import javax.inject.Inject

class VEThumbnailGenerator @Inject constructor() : ThumbnailGenerator {

    /**
     * Halving, rounding and doubling always gives an even result; for example, 99.2 becomes 49.6,
     * which rounds to 50 and yields 100.
     */
    private fun roundToNextEven(value: Float): Int = 2 * (value / 2).roundToInt()

    override suspend fun generateBitmapFromVideo(
        outputFile: File,
        videoPath: String,
        at: Duration
    ): String {
        return withContext(Dispatchers.Default) {
            // The coroutine suspends until the listener delivers a frame, then resumes with the
            // bitmap built from it.
            val bitmap = suspendCancellableCoroutine<Bitmap> { cont ->
                VEUtils.getVideoThumb(
                    videoPath,
                    at.toMillis().toInt(),
                    object : VEFrameAvailableListener {
                        override fun processFrame(buffer: ByteBuffer, w: Int, h: Int, stride: Int): Boolean {
                            val bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
                            // Rewinding to position 0 is needed because copyPixelsFromBuffer
                            // copies from the buffer's current position.
                            bmp.copyPixelsFromBuffer(buffer.position(0))
                            cont.resume(bmp)
                            return true
                        }
                    },
                    true,
                    90,
                    90,
                    1L,
                    10
                )
            }

            // The bitmap is written to outputFile at JPEG quality 100, and the caller receives
            // that file's absolute path.
            VEImageUtils.compressToJPEG(bitmap, 100, outputFile.absolutePath)
            outputFile.absolutePath
        }
    }

    override suspend fun generateFrames(
        videoPath: String,
        width: Int,
        height: Int,
        intervalsInMs: List<Int>,
        isRough: Boolean,
        enforceDimension: Boolean
    ): List<Bitmap> {
        return withContext(Dispatchers.Default) {
            suspendCancellableCoroutine { cont ->
                try {
                    // With enforceDimension, the decode size comes from the video's real
                    // dimensions, so the aspect ratio is kept. For example, a 1280x720 video with
                    // a 200x200 request gives a multiplier of min(0.156, 0.278) = 0.156, which
                    // becomes 200x112 after even rounding.
                    val (defaultWidth, defaultHeight) = if (enforceDimension) {
                        val data = AudioInfoLoader.load(videoPath)

                        // Scale the video down to fit the requested size, never up
                        val multiplier = min(width.toFloat() / data.width, height.toFloat() / data.height)
                            .coerceAtMost(1F)

                        roundToNextEven(data.width * multiplier) to roundToNextEven(data.height * multiplier)
                    } else {
                        // Without enforceDimension no metadata is loaded; the requested width is
                        // passed with a height of -1 as given.
                        width to -1
                    }

                    val frames = mutableListOf<Bitmap>()
                    VEUtils.getVideoFrames(
                        videoPath,
                        intervalsInMs.toIntArray(),
                        defaultWidth,
                        defaultHeight,
                        false,
                        object : VEFrameAvailableListener {
                            override fun processFrame(buffer: ByteBuffer, w: Int, h: Int, stride: Int): Boolean {
                                val bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
                                bmp.copyPixelsFromBuffer(buffer.position(0))
                                // Frames that differ from the exact requested size are
                                // center-cropped and scaled to it, so the 200x112 frame above
                                // becomes 200x200. OPTIONS_RECYCLE_INPUT recycles the intermediate
                                // bitmap. Without enforceDimension, frames are kept as they
                                // arrive.
                                val thumbnail = if (enforceDimension && (w != width || h != height)) {
                                    ThumbnailUtils.extractThumbnail(bmp, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT)
                                } else {
                                    bmp
                                }
                                frames.add(thumbnail)

                                if (frames.count() == intervalsInMs.count()) {
                                    // All the async frame retrievals are done
                                    cont.resume(frames)
                                }
                                return true
                            }
                        }
                    )
                } catch (err: Exception) {
                    // Exceptions thrown while loading metadata or starting the frame request are
                    // logged and reported to Crashlytics. The caller then gets an empty list
                    // instead of the exception.
                    err.printStackTrace()
                    FirebaseCrashlytics.getInstance().recordException(err)
                    cont.resume(emptyList())
                }
            }
        }
    }
}
