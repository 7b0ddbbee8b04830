/*
 * Turns a list of clip time ranges into a progress drawable with one colored segment per clip,
 * then sets the bar to show progress up to the selected clip's end. Segment edges come from
 * ClipRatioCalculator ratios scaled by the bar's pixel width. The drawable is built on
 * Dispatchers.Default, and the bar is updated after control returns to the caller's context, so
 * the caller should be on the main thread.
 */
package com.ixdenex.android.app.ui.screen.classicEditor

import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.LayerDrawable
import android.view.Gravity
import android.widget.ProgressBar

import com.ixdenex.android.app.data.util.getColorCompat

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun applySegmentedProgress(
    clipDurationRangeList: List<IntRange>,
    progressBar: ProgressBar,
    totalDuration: Int,
    selectedClipEndTime: Int?,
    activity: ClassicEditorActivity,
    placeholders: IntArray,
    progressBarWidth: Float,
) {
    val ratios = ClipRatioCalculator.calculateRatios(clipDurationRangeList)

    // Colors repeat by index modulo placeholders.size: with four clips and three colors, the
    // fourth clip gets the first color. placeholders must be non-empty when clips exist.
    val clipDrawable = withContext(Dispatchers.Default) {
        val layerDrawable = LayerDrawable(
            clipDurationRangeList
                .mapIndexed { index, _ ->
                    ColorDrawable(
                        getColorCompat(
                            activity,
                            placeholders[index % placeholders.size]
                        )
                    )
                }
                .toTypedArray()
        )
        // Each layer spans from the previous segment's end ratio up to its own end ratio
        ratios.forEachIndexed { index, ratio ->
            val start = when {
                // For the first segment index - 1 is -1, which is out of range, so that segment
                // starts at 0.
                index - 1 in 0..ratios.lastIndex -> {
                    ratios[index - 1]
                }
                else -> 0f
            }
            // Insets are whole pixels, truncated by toInt. For width 300, a previous ratio of 0.25
            // and a ratio of 0.6, the insets are 75 on the left and 120 on the right, so the layer
            // covers pixels 75 to 180.
            layerDrawable.setLayerInset(
                index,
                (start * progressBarWidth).toInt(),
                0,
                ((1f - ratio) * progressBarWidth).toInt(),
                0
            )
        }
        // Horizontal clipping from the start edge reveals segments left to right as the bar's
        // progress grows toward max.
        ClipDrawable(layerDrawable, Gravity.START, ClipDrawable.HORIZONTAL)
    }

    progressBar.progressDrawable = clipDrawable
    progressBar.max = totalDuration
    // Setting 0 first makes the next assignment a real change, so the new drawable's level is
    // refreshed even when the old progress value was the same.
    progressBar.progress = 0
    progressBar.progress = selectedClipEndTime ?: 0
}
