/*
 * On confirm, reports the media in the pending bundle to the view model, with that bundle's reason
 * and text.
 */
package com.ixdenex.android.app.ui.screen.discovery.image_carousel

import android.app.Dialog
import androidx.lifecycle.LiveData
import app.viewstate.ViewStates

class ReportConfirmHandler(
    private val state: LiveData<ViewStates<ImageCarouselViewModel.ClipReportBundle>>,
    private val fragment: ImageCarouselViewFragment
) {
    fun onDialogConfirmed(dialog: Dialog) {
        // If the LiveData holds no value or no data, nothing is reported.
        state.value?.data?.let {
            fragment.viewModel.reportClip(it.media, it.reason, it.reasonText)
        }
    }
}
