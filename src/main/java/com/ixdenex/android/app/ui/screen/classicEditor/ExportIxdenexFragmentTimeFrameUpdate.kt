/*
 * Reloads the media preview for a trimmed range: the pair gives start and end times. The preview
 * loads the view model's current export path between them, or nothing if no path is set.
 */
package com.ixdenex.android.app.ui.screen.classicEditor

import com.ixdenex.android.app.ui.screen.camera.AbstractASVViewModel

class ExportIxdenexFragmentTimeFrameUpdate constructor(
    private val pair: Pair<Long, Long>,
    private val model: AbstractASVViewModel,
    private val fragment: ExportIxdenexFragment
) {
    internal suspend fun invokeSuspend() {
        val startTime: Long = pair.first
        val endTime: Long = pair.second
        model.exportPath.value?.let {
            fragment.binding.mediaPreview.load(it, startTime, endTime)
        }
    }
}
