/*
 * Scales one clip's export progress by the factor, adds the offset, and reports the result to the
 * draft callback, capped at 100.
 */
package com.ixdenex.android.editor.ve.editor

import kotlin.math.min
import kotlin.math.roundToInt
import timber.log.Timber

internal class AtomicClipsProgressReporter(
    private val editor: VEVideoEditor,
    private val exportClipProgressFactor: Float,
    private val offset: Float,
) : (Float) -> Unit {

    override fun invoke(progress: Float) {
        reportProgress(progress)
    }

    fun reportProgress(progress: Float) {
        Timber.Forest.b("onProgress: $progress")
        // Offset 50, factor 0.5 and progress 40 report 70.
        editor.draftCallback?.onProgress(
            min(offset + progress * exportClipProgressFactor, 100f).roundToInt()
        )
    }
}
