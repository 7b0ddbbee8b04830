/*
 * Adapts a ready list of bitmaps for GifConverter by passing the list through unchanged as the
 * frames.
 */
package com.ixdenex.android.editor.ve.editor.export

import android.content.Context
import android.graphics.Bitmap
import com.ixdenex.android.editor.api.gif.GifConverter
import javax.inject.Inject
import dagger.hilt.android.qualifiers.ApplicationContext

class GifFrameConverter @Inject constructor(@ApplicationContext context: Context) : GifConverter<List<Bitmap>>(context) {
    override suspend fun getVideoSize(input: List<Bitmap>): Pair<Int, Int> {
        // The first bitmap sets the size, so a 480x270 bitmap gives 480 to 270; an empty list
        // makes first() throw.
        return input.first().let { it.width to it.height }
    }

    override suspend fun generateFrames(input: List<Bitmap>): List<Bitmap> = input
}
