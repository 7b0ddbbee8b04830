/*
 * Handles taps on the edit-cover control. It acts only while the label is visible: it ends caption
 * editing, hides the keyboard, logs a thumbnail-edit event, stops the preview, and asks the host's
 * navigator to open the thumbnail chooser. The host must be an EditorActivity, or the cast fails.
 */
package com.ixdenex.android.app.ui.screen.editor.export

import android.view.View
import app.ui.binding.NewExportBinding
import com.ixdenex.android.app.ui.screen.editor.EditorActivity
import com.ixdenex.android.app.ui.screen.editor.EditorNavigator
import com.ixdenex.android.app.util.DeviceUtils
import analytics.Analytics
import app.analytics.events.VideoThumbnailEvent
import app.user.currentUserId

class EditCoverClick(
    private val binding: NewExportBinding,
    private val fragment: RevampExportIxdenexFragment
) : (View) -> Unit {

    override fun invoke(p1: View) {
        onEditCoverClicked(p1)
    }

    private fun onEditCoverClicked(view: View) {
        val txtEditCover = binding.txtEditCover
        // When the label is hidden, editing the cover is not offered and the tap does nothing.
        if (txtEditCover.visibility == View.VISIBLE) {
            binding.fieldCaption.clearFocus()
            fragment.setCaptionMode(false)
            DeviceUtils.hideKeyboard(binding.fieldCaption)

            // Track edit thumbnail action
            Analytics.getEventTrackers().track(VideoThumbnailEvent.Edit(currentUserId()))

            // The preview is stopped before the chooser is shown.
            binding.mediaPreview.onStop()

            (fragment.requireActivity() as EditorActivity).pageNavigator.showFragment(
                EditorNavigator.Action.ToThumbnailChooser
            )
        }
    }

}
