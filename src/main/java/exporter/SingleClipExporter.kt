package exporter

import android.content.Context
import com.ixdenex.android.domain.entity.camera.CameraConfig
import export.ExportCallback
import watermark.WatermarkData

/**
 * Exports one local clip with a watermark and reports progress, the output path or the failure to
 * callback, which is read at the moment each event fires.
 */
abstract class SingleClipExporter {

    var callback: ExportCallback? = null

    abstract fun exportFeedVideo(
        context: Context,
        localMediaPath: String,
        muteAudio: Boolean,
        cameraConfig: CameraConfig,
        watermarkData: WatermarkData
    )
}
