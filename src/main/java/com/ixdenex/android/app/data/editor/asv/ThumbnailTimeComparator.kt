/*
 * Defines a comparator that puts time and bitmap pairs in ascending order of time, ignoring the
 * bitmaps.
 */
package com.ixdenex.android.app.data.editor.asv

import android.graphics.Bitmap
import kotlin.Pair

/**
 * Orders thumbnails by their time.
 */

internal class ThumbnailTimeComparator : Comparator<Pair<Long, Bitmap>> {
    override fun compare(o1: Pair<Long, Bitmap>, o2: Pair<Long, Bitmap>): Int {
        return compareValues(o1.first, o2.first)
    }
}
