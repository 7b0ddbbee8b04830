/*
 * Samples still frames from the video at the given path with one reused MediaMetadataRetriever,
 * giving GifConverter both the output size and the bitmaps to encode. Frame timing and the
 * play-order come from the inherited config.
 */
package com.ixdenex.android.app.data.editor.asv.gif

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.os.Build
import com.ixdenex.android.domain.entity.editor.AtomicClipDimensionHelper

class AndroidMediaGifConverter(context: Context) : GifConverter<String>(context) {
    /**
     * Created on first use and kept for the converter's lifetime; each method calls setDataSource
     * on it again before reading.
     */
    private val mediaMetadataRetriever by lazy {
        MediaMetadataRetriever()
    }

    override suspend fun calculateDimension(input: String): Pair<Int, Int> {
        mediaMetadataRetriever.setDataSource(input)

        // A missing width or height metadata value falls back to 1 rather than failing; the pair
        // is then passed through coerceAtMost270p.
        val inputWidth =
            mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
                ?.toInt() ?: 1
        val inputHeight =
            mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
                ?.toInt() ?: 1
        return with(AtomicClipDimensionHelper) { (inputWidth to inputHeight).coerceAtMost270p }
    }

    override suspend fun generateFrames(input: String): List<Bitmap> {
        mediaMetadataRetriever.setDataSource(input)

        val thumbnails = mutableListOf<Bitmap>()

        // Timestamps run in milliseconds from fromMS to toMS inclusive, stepping by delayMs; the
        // default config (10 fps, 0 to 1000) samples 0, 100 and so on up to 1000, eleven times.
        for (i in config.fromMS..config.toMS step config.delayMs) {
            // The retriever takes microseconds, hence i * 1000L; on API 27 and above the frame is
            // also scaled to the computed size.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                val (inputWidth,inputHeight) = calculateDimension(input)

                mediaMetadataRetriever.getScaledFrameAtTime(
                    i * 1000L,
                    MediaMetadataRetriever.OPTION_CLOSEST,
                    inputWidth,
                    inputHeight
                )
            } else {
                mediaMetadataRetriever.getFrameAtTime(
                    i * 1000L,
                    MediaMetadataRetriever.OPTION_CLOSEST
                )
            }?.let {
                // Frames the retriever returns as null are skipped, so the list can be shorter
                // than the number of timestamps.
                thumbnails.add(it)
            }
        }

        return when (config.direction) {
            Config.Direction.StartToEnd -> thumbnails
            Config.Direction.StartToEndToStart -> {
                // The reversed copy makes a ping-pong loop; the last frame appears twice in a row,
                // so eleven samples become twenty-two frames.
                thumbnails + thumbnails.reversed()
            }
        }
    }

}
