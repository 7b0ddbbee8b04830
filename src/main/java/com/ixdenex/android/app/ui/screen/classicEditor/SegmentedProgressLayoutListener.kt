/*
 * One-shot layout listener that reads the bar's width and the duration of the action r_2.u0
 * returns from the list, then launches segmentedProgressBarUpdate in the activity's lifecycle
 * scope with the clips, position, spacing and width.
 */
package com.ixdenex.android.app.ui.screen.classicEditor

import android.view.View
import android.widget.ProgressBar
import androidx.lifecycle.lifecycleScope
import ho.TextEditorAction
import kotlin.collections.r_2
import kotlinx.coroutines.launch

class SegmentedProgressLayoutListener(
    private val bar: ProgressBar,
    private val listOfIxdenexClip: List<TextEditorAction>,
    private val activity: ClassicEditorActivity,
    private val pos: Int?,
    private val spaceInPix: IntArray
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // The listener removes itself first, so only the first layout change does any work.
        v.removeOnLayoutChangeListener(this)
        val totalWidth = bar.width.toFloat()
        val totalDuration = (r_2.u0(listOfIxdenexClip) as TextEditorAction).duration()
        // A total duration of zero stops here, so no update is launched.
        if (totalDuration == 0) { return }
        activity.lifecycleScope.launch {
            segmentedProgressBarUpdate(
                listOfIxdenexClip,
                bar,
                totalDuration,
                pos,
                activity,
                spaceInPix,
                totalWidth
            )
        }
    }
}
