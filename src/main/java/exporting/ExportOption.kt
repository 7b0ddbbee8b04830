package exporting

import com.ixdenex.android.editor.api.editor.Quality

/**
 * What VEExporter.export writes: [Preview] a low-resolution preview; [Multi] the upload file at
 * [Multi.outputQuality] and a watermarked local copy at [Multi.exportQuality], with thumbnail and
 * GIF; [Single] one watermarked local file; [Thumbnail] the upload file only, with thumbnail and
 * GIF.
 */
sealed class ExportOption {
    object Preview : ExportOption()

    data class Multi(val exportQuality: Quality, val outputQuality: Quality) : ExportOption()

    data class Single(val quality: Quality) : ExportOption()

    data class Thumbnail(val quality: Quality) : ExportOption()
}
