/*
 * Finishes a save once a path arrives. It shows a toast, has the media scanner index the file,
 * hides the save icon and resets save state. It passes a clone of the selected clip's duration to
 * the timeline, calls the player, posts a delayed message to the playback handler, and finally
 * clears the model's saved path.
 */
package com.ixdenex.android.app.ui.screen.camera

import android.content.Intent
import android.net.Uri
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.common.widgets.hide
import com.ixdenex.android.app.data.util.showToast
import java.io.File

internal fun handleSavedClip(
    path: String?,
    fragment: EditClipFragment,
    model: EditorViewModel
) {
    path ?: return
    fragment.context?.let {
        showToast(
            it, fragment.resources.getString(
                R.string.message_saved_clip
            )
        )
    }
    // Let the media scanner index the saved file.
    val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
    intent.data = Uri.fromFile(File(path))
    fragment.activity?.sendBroadcast(intent)
    fragment.binding.iconSaveClip.hide()
    fragment.resetSaveState()
    model
        .selectedClip
        .value?.clone()
        ?.apply {
            val clipPosition = model
                .clipList
                .value?.indexOfFirst { it.id == this.id } ?: 0
            // Padding is 0 for the first clip, for a clip missing from the list (index -1) and for
            // an index with no adapter item.
            val itemPadding = if (clipPosition != 0) fragment.clipAdapter.items.getOrNull(clipPosition)?.b() ?: 0 else 0
            fragment.timelineView.updateDuration(assignedDuration, itemPadding)
        }
    fragment.exoPlayer.D(true)
    fragment.playbackHandler.sendEmptyMessageDelayed(1000, 50L)
    model.savedPath.value = null
}
