package com.ixdenex.android.app.ui.common.widgets

import android.content.Context
import android.graphics.Bitmap
import app.storage.AbstractFileManager
import com.bumptech.glide.Glide
import com.ixdenex.android.app.ui.screen.selectclips.discovery.SaveImageType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream
import java.util.Locale
import java.util.UUID

/** Longest side, in pixels, of an image picked for upload (profile or channel picture). */
private const val MAX_UPLOAD_IMAGE_SIZE = 1080

/**
 * Decodes the image at [imageUrl] (a local path or URI string) scaled down to fit within
 * MAX_UPLOAD_IMAGE_SIZE on its longest side, keeping its aspect ratio. Runs off the main thread.
 */
suspend fun resizeBitmap(imageUrl: String, context: Context): Bitmap = withContext(Dispatchers.IO) {
    Glide.with(context)
        .asBitmap()
        .load(imageUrl)
        .centerInside()
        .submit(MAX_UPLOAD_IMAGE_SIZE, MAX_UPLOAD_IMAGE_SIZE)
        .get()
}

/**
 * Writes [bitmap] as a PNG file under the managed cache, in a folder named after [type]
 * ("profile" or "channel"), and returns that file.
 */
suspend fun AbstractFileManager.saveBitmapToFile(bitmap: Bitmap, type: SaveImageType): File =
    withContext(Dispatchers.IO) {
        val directory = createDirectory(managedCacheDir, type.name.lowercase(Locale.ROOT))
        val file = resolveFile(directory, "${UUID.randomUUID()}.png")
        FileOutputStream(file).use { out ->
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
        }
        file
    }
