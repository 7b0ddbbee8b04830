/*
 * Updates the edit-clip wave views from the editor model's current clip progress, choosing the
 * music or timeline wave by the audio-only state.
 */
package com.ixdenex.android.app.ui.screen.camera

import com.ixdenex.android.app.ui.common.widgets.hideView
import com.ixdenex.android.app.ui.common.widgets.showView
import com.ixdenex.android.app.ui.common.widgets.gone

/**
 * Syncs the clip progress on the wave views and the duplicate button state.
 */
private fun EditClipFragment.updateProgressViews(editorModel: EditorViewModel) {
    if (editorState.isAudioOnly()) {
        binding.musicWaveView.setClipProgress(editorModel.currentClipProgress)
    } else {
        binding.timelineWaveView.setClipProgress(editorModel.currentClipProgress)
        binding.timelineWaveView.redraw()
        // The music wave is hidden only on the non-audio path; the audio path does not show it
        // again here.
        binding.musicWaveView.gone()
    }
    if (!editorModel.canDuplicate()) {
        binding.iconDuplicate.hideView()
    } else {
        binding.iconDuplicate.showView()
    }
}
