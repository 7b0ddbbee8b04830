package com.ixdenex.android.app.ui.screen.discovery.image_carousel

import android.view.View
import com.ixdenex.android.app.data.editor.doIfCanStartEditorFlow

class StartEditorHandler(
    private val fragment: ImageCarouselViewFragment
) {
    fun startEditorFlow(view: View) {
        // Shows the update or e-mail verification prompt when needed, otherwise enters selection mode
        fragment.doIfCanStartEditorFlow {
            // The mode change sits inside the callback, so it happens only when the editor flow is
            // allowed.
            fragment.viewModel.setViewMode(ImageCarouselViewFragment.CarouselViewMode.SELECTION)
        }
    }
}
