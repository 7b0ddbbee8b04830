/*
 * Turns a video path into GIF frames. The frame size comes from the media info through
 * coerceAtMost270p. The thumbnail generator returns one frame per timestamp from config.fromMS to
 * config.toMS in steps of frameDelay. StartToEndToStart appends the frames reversed.
 */
package com.ixdenex.android.editor.ve.editor.export

import android.content.Context
import android.graphics.Bitmap
import com.ixdenex.android.editor.api.gif.GifConverter
import com.ixdenex.android.domain.entity.editor.AtomicClipDimensionHelper
import media.AudioInfoLoader
import javax.inject.Inject
import dagger.hilt.android.qualifiers.ApplicationContext

class VEGifConverter @Inject constructor(
    @ApplicationContext context: Context,
    private val thumbnailGenerator: VEThumbnailGenerator,
) : GifConverter<String>(context) {
    override suspend fun getVideoSize(input: String): Pair<Int, Int> {
        val mediaInfo = AudioInfoLoader.load(input)
        return with(AtomicClipDimensionHelper) { (mediaInfo.width to mediaInfo.height).coerceAtMost270p }
    }

    override suspend fun generateFrames(input: String): List<Bitmap> {
        // E.g. fromMS 0, toMS 1000 and frameDelay 250 give 0, 250, 500, 750 and 1000.
        val step = (config.fromMS..config.toMS step config.frameDelay).toMutableList()
        val (w, h) = getVideoSize(input)
        val thumbnails = thumbnailGenerator.generateFrames(input, w, h, step)
        return if (config.direction == GifConverter.Config.Direction.StartToEndToStart) {
            thumbnails + thumbnails.reversed()
        } else {
            thumbnails
        }
    }
}
