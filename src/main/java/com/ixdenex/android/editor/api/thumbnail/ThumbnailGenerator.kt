/*
 * Pulls one frame from a video at `config.fromMS` and saves it as an image at the output file,
 * returning that file's path. On API 27 and above it reads the video's width and height, passes
 * them through `ResolutionScaler`, and asks for a frame of the scaled size; older versions get a
 * full-size frame. The retriever is released in `finally`, whether extraction and saving succeed
 * or throw.
 */
package com.ixdenex.android.editor.api.thumbnail

import android.media.MediaMetadataRetriever
import android.os.Build
import imaging.ResolutionScaler
import imaging.save
import java.io.File

class ThumbnailGenerator {
    /**
     * Mutable, and read on every call, so a change applies to the next extraction.
     */
    var config: ThumbnailConfig = ThumbnailConfig.getDefault()

    fun extractThumbnail(
        input: String,
        outputFile: File
    ): String {
        val mediaMetadataRetriever = MediaMetadataRetriever()
        try {
            mediaMetadataRetriever.setDataSource(input)

            val thumbnail =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                    // A missing or non-numeric width or height falls back to 1 before scaling.
                    val width = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
                        ?.toIntOrNull() ?: 1
                    val height = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
                        ?.toIntOrNull() ?: 1
                    val scaled = ResolutionScaler.scale(width to height)

                    // `fromMS` is in milliseconds, but the retriever takes microseconds, so the
                    // default of 1 ms becomes 1000 µs; `OPTION_CLOSEST` picks the frame nearest
                    // that time rather than only a sync frame.
                    mediaMetadataRetriever.getScaledFrameAtTime(
                        config.fromMS.times(1000L),
                        MediaMetadataRetriever.OPTION_CLOSEST,
                        scaled.first,
                        scaled.second
                    )
                } else {
                    mediaMetadataRetriever.getFrameAtTime(
                        config.fromMS.times(1000L),
                        MediaMetadataRetriever.OPTION_CLOSEST
                    )
                }

            thumbnail.save(outputFile.path)

            return outputFile.path
        } finally {
            mediaMetadataRetriever.release()
        }
    }

    data class ThumbnailConfig(
        val fromMS: Int
    ) {
        companion object {
            private val DEFAULT =
                ThumbnailConfig(fromMS = 1)

            fun getDefault() = DEFAULT
        }
    }
}
