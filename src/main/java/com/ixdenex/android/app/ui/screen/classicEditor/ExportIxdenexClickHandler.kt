/*
 * Opens the thumbnail chooser from the export screen. It stops the player and detaches the
 * fragment's time frame observers from the classic view model, then re-attaches them from the
 * chooser's callback.
 */
package com.ixdenex.android.app.ui.screen.classicEditor

import android.view.View
import com.ixdenex.android.app.ui.screen.classicEditor.thumbnailChooser.ThumbnailChooserFragment
import databinding.FragmentExportLomotifBinding
import tracking.ColorAnalytics

class ExportIxdenexClickHandler(
    private val binding: FragmentExportLomotifBinding,
    private val fragment: ExportIxdenexFragment
) : (View) -> Unit {
    override fun invoke(it: View) {
        ColorAnalytics.logThumbnailChooserOpened()

        // Pause playback and detach the time frame observers
        binding.player.onStop()
        fragment.removeTimeFrameObserversFor(viewModel = fragment.peekClassicViewModel())
        // While the chooser is open the observers stay detached, and this handler restores them
        // only in this callback.
        ThumbnailChooserFragment.show(fragment.childFragmentManager) {
            // Re-attach the time frame observers
            fragment.observeTimeFrameChangesFor(viewModel = fragment.peekClassicViewModel())
        }
    }
}
