package com.ixdenex.android.editor.ve.editor.export

import com.bytedance.ies.nlemedia.NLEWaterMarkPosition
import com.ixdenex.android.editor.api.file.assets.AssetsFolder
import com.ixdenex.android.editor.api.file.assets.createAssetsFolder
import java.io.File
import java.time.Duration
import app.storage.DefaultFileManager
import app.time.toMicros
import watermark.WatermarkData
import y6.d
import y6.e

class VEWatermarkProvider(
    private val fileManager: DefaultFileManager
) {

    /**
     * Lazy, so the folder is created and the path resolved only on first use.
     */
    private val background by lazy {
        createAssetsFolder(fileManager).createTypeFolder(AssetsFolder.AssetType.Watermarks)
            .let { File(it, "transparent.png") }.absolutePath
    }

    fun createWatermark(
        watermarkData: WatermarkData,
        duration: Duration
    ): d {

        val videoStickerLocation = e().apply {
            h(0)
            f(0)
            g(background)
        }

        return d().apply {
            u(watermarkData.size.width)
            n(watermarkData.size.height)
            o(arrayOf(watermarkData.imagePath))
            r(false)
            // The duration is handed over in microseconds.
            m(duration.toMicros())
            p(2)
            s(NLEWaterMarkPosition.BR)
            t(0)
            v(watermarkData.xOffset)
            w(watermarkData.yOffset)
            q(videoStickerLocation)
        }
    }
}
