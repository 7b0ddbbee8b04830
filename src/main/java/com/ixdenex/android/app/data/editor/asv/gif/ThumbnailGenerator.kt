/*
 * Grabs one frame from a media file and saves it as a PNG in the file manager's output directory,
 * returning that PNG's path. The frame time comes from the mutable Config, so setConfig must run
 * before generateThumbnail for a non-default time to apply. Each call creates and releases its own
 * MediaMetadataRetriever.
 */
package com.ixdenex.android.app.data.editor.asv.gif

import android.content.Context
import android.media.MediaMetadataRetriever
import android.os.Build
import imaging.BitmapFiles
import com.ixdenex.android.domain.entity.editor.AtomicClipDimensionHelper
import storage.FileManager2

class ThumbnailGenerator(context: Context) {
    private val fileManager by lazy { FileManager2(context) }
    private val mediaMetadataRetriever by lazy { MediaMetadataRetriever() }
    /**
     * Starts at fromMS = 1 and is replaced only by setConfig, which affects every later
     * generateThumbnail call.
     */
    private var config = Config.getDefault()

    fun generateThumbnail(input: String): String {
        // This fresh local retriever serves this call only and is released in the finally block.
        val mediaMetadataRetriever = MediaMetadataRetriever()
        try {
            mediaMetadataRetriever.setDataSource(input)

            // The millisecond timestamp in the name keeps calls at different times from writing to
            // the same PNG.
            val outputFile = fileManager.createFile(fileManager.getOutputDirectory(), "image_${System.currentTimeMillis()}.png")
            val frame =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                    // Missing or non-numeric metadata falls back to 1 rather than failing.
                    val width = mediaMetadataRetriever
                        .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
                        ?.toIntOrNull() ?: 1
                    val height = mediaMetadataRetriever
                        .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
                        ?.toIntOrNull() ?: 1

                    val (newWidth, newHeight) = with(AtomicClipDimensionHelper) {
                        (width to height).coerceAtMost540p
                    }
                    // fromMS is scaled by 1000 to microseconds, so the default 1 ms asks for the
                    // frame nearest 1000 µs, and OPTION_CLOSEST may return a non-key frame.
                    mediaMetadataRetriever.getScaledFrameAtTime(
                        config.fromMS * 1000L,
                        MediaMetadataRetriever.OPTION_CLOSEST,
                        newWidth,
                        newHeight
                    )
                } else {
                    mediaMetadataRetriever.getFrameAtTime(
                        config.fromMS * 1000L,
                        MediaMetadataRetriever.OPTION_CLOSEST
                    )
                }

            BitmapFiles.saveBitmap(frame, outputFile.path)
            return outputFile.path
        } finally {
            // Runs even when reading or saving throws, so the native retriever is always freed.
            mediaMetadataRetriever.release()
        }
    }

    fun setConfig(c: Config) {
        config = c
    }

    data class Config(val fromMS: Int) {
        companion object {
            private val DEFAULT = Config(fromMS = 1)

            fun getDefault(): Config {
                return DEFAULT
            }
        }
    }
}
