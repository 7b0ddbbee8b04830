/*
 * Builds the watermark settings for an export from WatermarkData and the clip duration. Each call
 * creates a fresh WatermarkParam that carries the watermark image, its size and offsets. It also
 * holds a mask that points at a transparent PNG in the assets watermark folder; that path is
 * resolved once and then cached.
 */
package com.ixdenex.android.editor.ve.editor.export

import com.bytedance.ies.nlemedia.NLEWaterMarkPosition
import com.bytedance.ies.nlemedia.WatermarkMask
import com.bytedance.ies.nlemedia.WatermarkParam
import com.ixdenex.android.editor.api.file.assets.AssetsFolder
import com.ixdenex.android.editor.api.file.assets.createAssetsFolder
import java.io.File
import java.time.Duration
import app.storage.DefaultFileManager
import app.time.toMicros
import watermark.WatermarkData

class VEWatermarkProvider(
    private val fileManager: DefaultFileManager
) {

    /**
     * The path is resolved lazily on first use, so the assets folder lookup runs only when a
     * watermark is actually built.
     */
    private val background by lazy {
        fileManager.createAssetsFolder().createTypeFolder(AssetsFolder.AssetType.Watermarks)
            .let { File(it, "transparent.png") }.absolutePath
    }

    fun createWatermark(
        watermarkData: WatermarkData,
        duration: Duration
    ): WatermarkParam {

        // The mask has zero width and height and only supplies the transparent background image.
        val videoStickerLocation = WatermarkMask().apply {
            width = 0
            height = 0
            maskImage = background
        }

        return WatermarkParam().apply {
            width = watermarkData.size.width
            height = watermarkData.size.height
            images = arrayOf(watermarkData.imagePath)
            needExtFile = false
            this.duration = duration.toMicros()
            interval = 2
            position = NLEWaterMarkPosition.BR
            rotation = 0f
            xOffset = watermarkData.xOffset
            yOffset = watermarkData.yOffset
            mask = videoStickerLocation
        }
    }
}
