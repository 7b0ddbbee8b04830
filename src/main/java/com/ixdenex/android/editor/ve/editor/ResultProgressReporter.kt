/*
 * Reports progress to the draft callback scaled by the factor and rounded, so 0.5 at factor 100
 * gives 50, with no upper cap.
 */
package com.ixdenex.android.editor.ve.editor

import kotlin.math.roundToInt

internal class ResultProgressReporter(
    private val editor: VEVideoEditor,
    private val progressFactor: Float,
) : (Float) -> Unit {

    override fun invoke(progress: Float) {
        reportProgress(progress)
    }

    fun reportProgress(progress: Float) {
        editor.draftCallback?.onProgress(
            (progress * progressFactor).roundToInt()
        )
    }
}
