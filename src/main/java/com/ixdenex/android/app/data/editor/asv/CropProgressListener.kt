package com.ixdenex.android.app.data.editor.asv

import com.ixdenex.android.domain.entity.editor.Clip
import kotlin.math.roundToInt

/**
 * Maps the crop progress of a single clip onto the overall crop progress,
 * which covers the range 0 to 30.
 */

private class CropProgressListener(
    private val cropProgress: (Int) -> Unit,
    private val clipIndex: Int,
    private val clips: List<Clip>,
) : (Int) -> Unit {

    override fun invoke(p1: Int) {
        reportCropProgress(p1)
    }

    fun reportCropProgress(progress: Int) {
        // Clips must be non-empty, or the quotient is NaN and roundToInt throws. Example: clip 1
        // of 3 at 50 gives 150 / 300 = 0.5, reported as 15.
        val totalProcessed =
            ((clipIndex * 100f) + progress) / (clips.size * 100f)
        cropProgress((totalProcessed * 30f).roundToInt())
    }
}
