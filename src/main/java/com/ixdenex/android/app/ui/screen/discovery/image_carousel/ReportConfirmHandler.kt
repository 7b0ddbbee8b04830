package com.ixdenex.android.app.ui.screen.discovery.image_carousel

import android.app.Dialog
import state.LiveState

class ReportConfirmHandler(
    private val state: LiveState<ImageCarouselViewModel.ClipReportBundle>,
    private val fragment: ImageCarouselViewFragment
) {
    fun onDialogConfirmed(dialog: Dialog) {
        // Without a held report bundle, confirming reports nothing.
        state.value?.let {
            fragment.getViewModelOf().reportClip(it.media, it.reason, it.reasonText)
        }
    }
}
