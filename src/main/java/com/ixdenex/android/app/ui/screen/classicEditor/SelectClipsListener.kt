/*
 * Links the clip-selection prompt to the activity: a chosen destination is put into the intent as
 * an extra and the activity starts for a result with code 502, while a cancelled dismissal
 * triggers EditClipAction.None.
 */
package com.ixdenex.android.app.ui.screen.classicEditor

import android.content.Intent
import com.ixdenex.android.app.ui.screen.classicEditor.options.editClip.EditClipAction
import com.ixdenex.android.app.ui.screen.selectclips.SelectClipsCTA

class SelectClipsListener(private val intent: Intent, private val activity: ClassicEditorActivity) : SelectClipsCTA.SelectClipsListener {
    override fun onDestinationSelected(destination: SelectClipsCTA.Destination) {
        intent.putExtra("select_video_initial_destination", destination)
        activity.startActivityForResult(intent, 502)
    }

    override fun onDismissed(cancelled: Boolean) {
        if (cancelled) {
            activity.classicViewModel.trigger(EditClipAction.None)
        }
    }
}
