package exporting

import watermark.WatermarkData

/**
 * One export run: the [option], the watermark for the local copy (none for previews), and the
 * range the thumbnail and GIF are taken from (ms into the exported video).
 */
data class ExportParams(
    val option: ExportOption,
    val watermarkData: WatermarkData? = null,
    val thumbnailStartMs: Long = 0L,
    val thumbnailEndMs: Long = 0L
)
