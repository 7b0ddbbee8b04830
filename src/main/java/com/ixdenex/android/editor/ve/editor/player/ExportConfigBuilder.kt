/*
 * Builds OutputParam encoder settings for compiling edits. Export and preview both pass through
 * buildParams, which attaches a watermark timed to the draft's duration only when WatermarkData is
 * given. They differ in frame rate and in sizing: preview always takes the HD dimension, while
 * export picks a size from the quality and the draft's own dimension. The companion function sizes
 * atomic clips from the clip itself rather than from the dimension provider.
 */
package com.ixdenex.android.editor.ve.editor.player

import com.bytedance.ies.nlemedia.NLEENCODE_STANDARD
import com.ixdenex.android.app.util.Dimension
import com.ixdenex.android.domain.entity.media.MediaType
import com.ixdenex.android.editor.api.editor.Quality
import com.ixdenex.android.editor.ve.editor.PreviewDimensionProvider
import com.ixdenex.android.editor.ve.editor.export.VEWatermarkProvider
import com.bytedance.ies.nlemedia.OutputParam
import com.ixdenex.android.domain.entity.editor.AtomicClipDimensionHelper
import exporting.ExportDraftConfig
import watermark.WatermarkData
import java.time.Duration
import media.clip.AtomicClipParam

class ExportConfigBuilder(
    private val dimensionProvider: PreviewDimensionProvider,
    private val watermarkProvider: VEWatermarkProvider
) {
    companion object {
        fun createFromAtomicClip(atomicClipParam: AtomicClipParam): OutputParam {
            // The clip's own width and height are capped at 540p (AtomicClipDimensionHelper), so the
            // output size can differ from the source size.
            val (width, height) = with(AtomicClipDimensionHelper) {
                (atomicClipParam.dimension.width to atomicClipParam.dimension.height).coerceAtMost540p
            }
            return OutputParam(
                fps = when (atomicClipParam.mediaType) {
                    // Video keeps its own rate up to 25, so a 30 fps clip is written at 25 and a
                    // 24 fps clip stays at 24; every other media type gets a fixed 5.
                    MediaType.VIDEO -> atomicClipParam.fps.coerceAtMost(25L)
                    else -> 5L
                },
                width = width.toLong(),
                height = height.toLong(),
                audioChannels = 4,
                audioEncodeStandard = NLEENCODE_STANDARD.ENCODE_STANDARD_AAC
            )
        }
    }

    /**
     * Under HIGH_QUALITY, a draft whose dimension fits inside HD on both axes gets hdDimension; a
     * null dimension or a larger one gets fullDimension. Every other quality gets lowDimension
     * whatever the draft says.
     */
    private fun selectDimension(quality: Quality, draftConfigParams: ExportDraftConfig) = when (quality) {
        Quality.HIGH_QUALITY -> {
            if (draftConfigParams.dimension != null && fitsWithinPreview(draftConfigParams.dimension)) {
                dimensionProvider.hdDimension
            } else {
                dimensionProvider.fullDimension
            }
        }
        else -> dimensionProvider.lowDimension
    }

    /**
     * Shared by both public builders, so the AAC audio with 4 channels applies to exports and
     * previews alike; the watermark is null when no WatermarkData is passed.
     */
    private fun buildParams(
        fps: Int,
        dimension: PreviewDimensionProvider.Dimension,
        duration: Duration,
        watermarkData: WatermarkData?
    ) = OutputParam(
        fps = fps.toLong(),
        width = dimension.width.toLong(),
        height = dimension.height.toLong(),
        watermark = watermarkData?.let { watermarkProvider.createWatermark(it, duration) },
        audioEncodeStandard = NLEENCODE_STANDARD.ENCODE_STANDARD_AAC,
        audioChannels = 4
    )

    /**
     * Both axes must be within HD, with equality allowed; exceeding either one fails, even when
     * the other is smaller.
     */
    private fun fitsWithinPreview(dimension: Dimension) =
        (dimension.width <= dimensionProvider.hdDimension.width) && (dimension.height <= dimensionProvider.hdDimension.height)

    /**
     * Frame rate is fixed at 25 whatever the source rate.
     */
    fun createExportParams(
        watermarkData: WatermarkData?,
        draftConfigParams: ExportDraftConfig,
        quality: Quality
    ) = buildParams(
        fps = 25,
        dimension = selectDimension(quality, draftConfigParams),
        duration = draftConfigParams.duration,
        watermarkData = watermarkData
    )

    /**
     * Runs at 10 fps and ignores the draft's dimension, always sizing to HD.
     */
    fun createPreviewParams(
        watermarkData: WatermarkData?,
        draftConfigParams: ExportDraftConfig
    ) = buildParams(
        fps = 10,
        dimension = dimensionProvider.hdDimension,
        duration = draftConfigParams.duration,
        watermarkData = watermarkData
    )
}
