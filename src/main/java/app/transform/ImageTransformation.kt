/*
 * Bitmap transformation contract: a cache key plus a suspending transform to a target Size.
 */
package app.transform

import android.graphics.Bitmap
import coil.size.Size

interface ImageTransformation {
    fun getKey(): String
    suspend fun transform(input: Bitmap, size: Size): Bitmap
}
