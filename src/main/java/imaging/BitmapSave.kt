package imaging

import android.graphics.Bitmap

/**
 * Writes this bitmap to [path] as PNG (BitmapFiles.saveBitmap); a null bitmap (no frame could be
 * read) writes nothing.
 */
fun Bitmap?.save(path: String) {
    this ?: return
    BitmapFiles.saveBitmap(this, path)
}
