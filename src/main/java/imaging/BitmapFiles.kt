package imaging

import android.graphics.Bitmap
import java.io.File
import java.io.FileOutputStream

object BitmapFiles {
    /**
     * Writes [bitmap] to [path] as PNG (keeps transparency), replacing any file there; the parent
     * folder is created when missing.
     */
    fun saveBitmap(bitmap: Bitmap, path: String) {
        val file = File(path)
        file.parentFile?.mkdirs()
        FileOutputStream(file).use { out ->
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
        }
    }
}
