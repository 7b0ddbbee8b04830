/*
 * Pulls still frames out of a video given as a string path or URI and supplies them, with the
 * output size, to the base GIF encoder. One lazily created MediaMetadataRetriever is shared by
 * both methods, and each call points it at the input again before reading. getVideoSize reads
 * width and height metadata, uses 1 for any missing value, and passes the pair through the
 * helper's size cap. generateFrames samples a frame every frameDelay milliseconds between fromMS
 * and toMS and may append the frames in reverse order.
 */
package com.ixdenex.android.editor.api.gif

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.os.Build
import com.ixdenex.android.domain.entity.editor.AtomicClipDimensionHelper

class AndroidMediaGifConverter(
    context: Context
) : GifConverter<String>(context) {

    private val mediaMetadataRetriever by lazy { MediaMetadataRetriever() }

    override suspend fun getVideoSize(input: String): Pair<Int, Int> {
        mediaMetadataRetriever.setDataSource(input)
        // A missing metadata value falls back to 1, but a present value that is not numeric makes
        // toInt throw NumberFormatException.
        val width = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)?.toInt()
            ?: 1
        val height = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)?.toInt()
            ?: 1
        return with(AtomicClipDimensionHelper) { (width to height).coerceAtMost270p }
    }

    override suspend fun generateFrames(input: String): List<Bitmap> {
        val mediaRetriever = mediaMetadataRetriever.also { it.setDataSource(input) }

        val frames = mutableListOf<Bitmap>()
        // With the default config, 0..1000 stepped by 100 gives 11 sample times, and each is
        // multiplied by 1000 because the retriever takes microseconds; a step of 0 or less makes
        // step throw IllegalArgumentException.
        val range = IntRange(config.fromMS, config.toMS)
        for (frameTime in range step config.frameDelay) {
            val bitmap = when {
                // On API 27 and above, frames are scaled by the retriever to the capped size;
                // older versions return frames at their native size.
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1 -> {
                    val (width, height) = getVideoSize(input)
                    mediaRetriever.getScaledFrameAtTime(
                        frameTime * 1000L,
                        MediaMetadataRetriever.OPTION_CLOSEST,
                        width,
                        height
                    )
                }
                else -> mediaRetriever.getFrameAtTime(frameTime * 1000L, MediaMetadataRetriever.OPTION_CLOSEST)
            }
            // Null frames are dropped, so the list can be shorter than the number of sample times.
            if (bitmap != null) {
                frames.add(bitmap)
            }
        }

        return if (config.direction == GifConverter.Config.Direction.StartToEndToStart) {
            // Eleven frames become 22, so the last frame shows twice at the turn and the first
            // frame ends the loop.
            frames + frames.asReversed()
        } else {
            frames
        }
    }
}
