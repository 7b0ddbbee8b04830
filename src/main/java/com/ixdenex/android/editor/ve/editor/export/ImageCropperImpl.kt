/*
 * Exports an image clip on the IO dispatcher. A scale of exactly 1 or 0 copies the source file
 * unchanged. Otherwise the image is fitted inside the preview container, the zoom and position are
 * mapped back into source pixels to find the visible rectangle, and that region is scaled through
 * coerceAtMost540p and written as a JPEG at quality 100. Any throwable while building or writing
 * the bitmap is logged, sent to Crashlytics, and answered with the plain copy.
 */
package com.ixdenex.android.editor.ve.editor.export

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import media.clip.AtomicClipParam
import media.clip.AtomicClipResult
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.ixdenex.android.editor.api.file.editing.EditingFolder
import com.ixdenex.android.editor.ve.editor.PreviewDimensionProvider
import com.ixdenex.android.domain.entity.editor.AtomicClipDimensionHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream
import kotlin.math.roundToInt
import javax.inject.Inject

/**
 * This implementation crops the image to the scaled preview area, or copies the file
 * when there is no scale to apply or cropping fails.
 * */
class ImageCropperImpl @Inject constructor(private val dimensionProvider: PreviewDimensionProvider) : ClipExporter {

    override suspend fun exportClip(
        saveTo: EditingFolder.AtomicClip,
        atomicClipParam: AtomicClipParam
    ): AtomicClipResult {
        return withContext(Dispatchers.IO) {
            val scale = atomicClipParam.scaleParams.scale
            if (scale == 1.0f || scale == 0f) {
                return@withContext cropImage(atomicClipParam.path, saveTo.clipFile)
            }

            // If decoding fails this is null, and the createBitmap call inside the try throws,
            // which leads to the copy fallback.
            val oriBitmap = BitmapFactory.decodeFile(atomicClipParam.path, BitmapFactory.Options())
            val matrix = Matrix()
            val containerWidth = dimensionProvider
                .matchedDimension.width
                .toFloat()
            val containerHeight = dimensionProvider
                .matchedDimension.height
                .toFloat()

            val widthScale = containerWidth / atomicClipParam.dimension.width
            val heightScale = containerHeight / atomicClipParam.dimension.height
            // Fit-inside factor; e.g. a 1080x1920 container and a 2000x1000 image give widthScale
            // 0.54 and heightScale 1.92, so 0.54, making oriW 1080 and oriH 540.
            val scaleMatch = widthScale.coerceAtMost(heightScale)

            val oriW = atomicClipParam.dimension.width * scaleMatch
            val oriH = atomicClipParam.dimension.height * scaleMatch
            val scaledWidth = oriW * scale
            val scaledHeight = oriH * scale
            // Vertical letterbox margin of the fitted image; in the example (1920 - 540) / 2 =
            // 690.
            val offsetTop = (containerHeight - oriH) / 2

            val centerX = containerWidth / 2
            val centerY = containerHeight / 2

            // Distance between the container centre and half the zoomed width; with scale 2 in the
            // example, |540 - 1080| = 540.
            val offsetsX = Math.abs(centerX - 0.5f * oriW * scale)
            val offsetsY = Math.abs(centerY - 0.5f * oriH * scale)

            // With position.x 0 and a horizontal margin, the crop starts at the source's left
            // edge. Otherwise the screen offset is divided back by scaleMatch and scale; in the
            // example (no margin, x 0) |0 - 540| / 0.54 / 2 = 500 source pixels.
            val left =
                if ((atomicClipParam.scaleParams.position.x == 0f && (containerWidth - oriW) / 2 > 0f)) 0
                else {
                    Math.abs((atomicClipParam.scaleParams.position.x * containerWidth - offsetsX) / scaleMatch / scale)
                        .roundToInt()
                }
            val top = if ((atomicClipParam.scaleParams.position.y == 0f && offsetTop > 0f)) 0
            else {
                Math.abs((atomicClipParam.scaleParams.position.y * containerHeight - offsetsY) / scaleMatch / scale)
                    .roundToInt()
            }
            // Despite the name this is a crop width, not an edge: full width when the zoomed image
            // fits, else the visible fraction (1080 / 2160 * 2000 = 1000), capped so left plus
            // width stays inside the source (2000 - 500).
            val right = if (scaledWidth <= containerWidth) atomicClipParam.dimension.width.toFloat() else {
                (containerWidth / scaledWidth * atomicClipParam.dimension.width)
                    .coerceAtMost(atomicClipParam.dimension.width - left.toFloat())
            }
            // In the example scaledHeight 1080 fits in 1920, so the full 1000 rows are kept and
            // top is 0, giving a 1000x1000 crop at (500, 0).
            val bottom = if (scaledHeight <= containerHeight) atomicClipParam.dimension.height.toFloat() else {
                (containerHeight / scaledHeight * atomicClipParam.dimension.height)
                    .coerceAtMost(atomicClipParam.dimension.height - top.toFloat())
            }

            val (w, h) = with(AtomicClipDimensionHelper) { (right.toInt() to bottom.toInt()).coerceAtMost540p }
            // The factor comes from the width ratio and is applied to both axes, so the output
            // keeps the crop's aspect ratio; e.g. w of 540 for a 1000-wide crop gives 0.54.
            val scaleFactor = w / right
            matrix.postScale(scaleFactor, scaleFactor)
            return@withContext try {
                FileOutputStream(saveTo.clipFile).use {
                    Bitmap
                        .createBitmap(oriBitmap, left, top, right.toInt(), bottom.toInt(), matrix, false)
                        .compress(Bitmap.CompressFormat.JPEG, 100, it)
                }
                AtomicClipResult(saveTo.clipFile.absolutePath)
            } catch (e: Throwable) {
                e.printStackTrace()
                FirebaseCrashlytics.getInstance().recordException(e)
                cropImage(atomicClipParam.path, saveTo.clipFile)
            }
        }
    }

    /**
     * Only copies: it overwrites any existing target file and returns its absolute path. A failing
     * copy here is not caught, including when it is called from the catch block above.
     */
    private fun cropImage(path: String, file: File): AtomicClipResult {
        val srcFile = File(path)
        srcFile.copyTo(file, true)
        return AtomicClipResult(file.absolutePath)
    }
}
