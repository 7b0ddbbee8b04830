/*
 * Produces the WatermarkData that describes where a watermark sits over a video frame and how
 * large it is. getWatermark picks a username, either the explicit one or, when allowed, the
 * current user's. If it has one, it draws "@username" under the stock watermark image into a new
 * PNG. createWatermarkPoint then turns that bitmap's pixel size into size and offset fractions of
 * the preview or recorded frame. The stock image is read from the assets Watermarks folder, and
 * the generated one is written to the file manager's data directory under the same file name.
 */
package com.ixdenex.android.app.data.editor

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.Typeface
import androidx.core.content.ContextCompat
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.getCurrentUser
import com.ixdenex.android.app.util.NumberUtils
import com.ixdenex.android.domain.entity.camera.CameraConfig
import com.ixdenex.android.app.util.Dimension
import com.ixdenex.android.editor.api.file.assets.AssetsFolder
import com.ixdenex.android.editor.api.file.assets.createAssetsFolder
import imaging.BitmapFiles
import watermark.WatermarkData
import java.io.File
import app.storage.AbstractFileManager

/**
 * The context supplies the label text color, and the file manager supplies both the stock image
 * folder and the output location.
 */
class WatermarkGenerator(
    private val context: Context,
    private val fileManager: AbstractFileManager
) {

    /**
     * Path and pixel size of a generated bitmap, kept as floats and converted back to Int before
     * sizing.
     */
    data class WatermarkBitmapPointInternal(val path: String, val width: Float, val height: Float)

    /**
     * Both the watermark and an 80x65 margin go through NumberUtils.scaleDimension with the 1920
     * reference width and the frame width. Size ratios are fractions of the frame. Offset ratios
     * place the watermark's center so that its right and bottom edges sit one scaled margin inside
     * the frame.
     */
    private fun createWatermarkPoint(
        defaultWatermarkPath: String,
        watermarkWidth: Int,
        watermarkHeight: Int,
        cameraConfig: CameraConfig,
        isPreview: Boolean
    ): WatermarkData {

        // Use different width and height here depending on isPreview
        val width = if (isPreview) cameraConfig.previewVideoWidth else cameraConfig.videoWidth
        val height = if (isPreview) cameraConfig.previewVideoHeight else cameraConfig.videoHeight

        var srcDim = Dimension(watermarkWidth, watermarkHeight)
        val outputResolution: Dimension =
            getHighDimension()
        srcDim = NumberUtils.scaleDimension(
            outputResolution.width, width, srcDim
        )

        val watermarkDimension = Dimension(80, 65)
        val watermarkDimensionCrop =
            NumberUtils.scaleDimension(
                getHighDimension().width,
                width,
                watermarkDimension
            )

        /**
         * Example: a 1280x720 frame, scaled size 200x100 and margin 53x43 give width ratio
         * 200/1280 ≈ 0.156, height ratio 100/720 ≈ 0.139, x offset (1280-100-53)/1280 ≈ 0.880 and
         * y offset (720-50-43)/720 ≈ 0.871. Halving uses integer division, so a width of 201 also
         * subtracts 100.
         */
        val watermarkWidthRatio = srcDim.width.toFloat() / width
        val watermarkHeightRatio = srcDim.height.toFloat() / height
        val watermarkOffsetRatio =
            (width - srcDim.width / 2 - watermarkDimensionCrop.width).toFloat() / width
        val watermarkOffsetHeightRatio =
            (height - srcDim.height / 2 - watermarkDimensionCrop.height).toFloat() / height

        return WatermarkData(
            defaultWatermarkPath,
            watermarkWidthRatio,
            watermarkHeightRatio,
            watermarkOffsetRatio,
            watermarkOffsetHeightRatio,
            watermarkDimensionCrop.width,
            watermarkDimensionCrop.height,
            srcDim
        )
    }

    /**
     * Renders the stock image right-aligned at the top of a transparent ARGB_8888 bitmap and the
     * bold 70 px label flush to the bottom-right below it. The result is saved as PNG, and its
     * path and pixel size are returned.
     */
    private fun createUsernameWatermark(
        defaultWatermark: String, username: String
    ): WatermarkBitmapPointInternal {
        // Base bitmap
        val baseBitmap: Bitmap = BitmapFactory.decodeFile(defaultWatermark)

        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            typeface = Typeface.DEFAULT_BOLD
            textSize = 70f
            color = ContextCompat.getColor(context, R.color.ixdenex_text_color_common_light)
        }

        val atname = "@$username"
        val rect = Rect()
        paint.getTextBounds(atname, 0, atname.length, rect)

        // Width is the wider of label and image. Height stacks the image, a 15 px gap and the text
        // bounds, so a 200x150 image with 300x55 text gives a 300x220 canvas.
        val bitmap: Bitmap = Bitmap.createBitmap(
            rect.width().coerceAtLeast(baseBitmap.width),
            baseBitmap.height + 15 + rect.height(),
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        // This is zero when the image is the wider element; otherwise it right-aligns the image
        // above the longer text.
        val left = canvas.width - baseBitmap.width

        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)

        canvas.drawBitmap(baseBitmap, left.toFloat(), 0f, paint)

        // Subtracting rect.left and rect.top shifts the measured glyph bounds, not the baseline
        // origin, flush to the corner. For example, with top -52 and height 55 on a 220-high
        // canvas, the baseline lands at y = 217.
        val x = -rect.left + canvas.width - rect.width()
        val y = -rect.top + canvas.height - rect.height()

        canvas.drawText(atname, x.toFloat(), y.toFloat(), paint)

        // The output goes to fileManager.dataDir, not the assets Watermarks folder the stock image
        // is read from.
        val generatedFile =
            fileManager.resolveFile(fileManager.dataDir, "ixdenex_watermark.png")

        BitmapFiles.saveBitmap(bitmap, generatedFile.path)

        // The width and height are read into the result before the also block recycles the bitmap.
        return WatermarkBitmapPointInternal(
            generatedFile.path, bitmap.width.toFloat(), bitmap.height.toFloat()
        ).also {
            // recycle the bitmap to make it eligible for gc
            bitmap.recycle()
        }
    }

    private fun getWatermarkFilePath(): String {
        return File(
            fileManager.createAssetsFolder().createTypeFolder(AssetsFolder.AssetType.Watermarks),
            "ixdenex_watermark.png"
        ).path
    }

    fun getWatermark(
        ixdenexUsername: String? = null,
        defaultToOwnUsername: Boolean = true,
        cameraConfig: CameraConfig,
        isPreview: Boolean = false
    ): WatermarkData {
        // An explicit username always wins. A null one falls back to the signed-in user's name
        // only when defaultToOwnUsername is true, and otherwise yields the stock watermark.
        val realUsername = if (defaultToOwnUsername && ixdenexUsername == null) {
            getCurrentUser()?.username
        } else {
            ixdenexUsername
        }

        val defaultWatermark = getWatermarkFilePath()
        if (realUsername != null) {
            // Create watermark using custom user name
            val generatedWatermarkBitmapPoint =
                createUsernameWatermark(defaultWatermark, realUsername)
            return createWatermarkPoint(
                generatedWatermarkBitmapPoint.path,
                generatedWatermarkBitmapPoint.width.toInt(),
                generatedWatermarkBitmapPoint.height.toInt(),
                cameraConfig,
                isPreview
            )
        } else {
            // Use default watermark
            val outBitmap = BitmapFactory.decodeFile(defaultWatermark)
            // The stock image is decoded only for its pixel size, and it is recycled after the
            // data is built.
            return createWatermarkPoint(
                defaultWatermark,
                outBitmap.width,
                outBitmap.height,
                cameraConfig,
                isPreview
            ).also {
                outBitmap.recycle()
            }
        }
    }

}
