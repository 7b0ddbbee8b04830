/*
 * Launches the clip picker activity and turns its result into a list of clips. createIntent
 * refreshes user data for the editor-to-clips flow, then stores the media selection and the
 * initial destination as intent extras. parseResult reads a serialized Draft back from the "draft"
 * extra and returns its clips. A non-OK result, a missing or wrongly typed draft, or an empty clip
 * list all yield an empty list, so callers never receive null.
 */
package com.ixdenex.android.app.ui.screen.editor.options.clips.add

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.ixdenex.android.app.ui.common.util.refreshUserCreativeCloud
import com.ixdenex.android.app.ui.screen.selectclips.SelectVideoActivity
import com.ixdenex.android.domain.entity.editor.Clip
import com.ixdenex.android.domain.entity.editor.Draft
import com.ixdenex.android.domain.entity.editor.EditorFlowType
import com.ixdenex.android.domain.entity.editor.ucc
import analytics.Analytics
import app.analytics.events.EditingEvent
import app.user.currentUserId

class SelectClipsContract : ActivityResultContract<AddClipsContractData, List<Clip>>() {
    override fun createIntent(context: Context, input: AddClipsContractData): Intent {
        refreshUserCreativeCloud(ucc(), EditorFlowType.EDITOR_TO_CLIPS)
        val intent = Intent(context, SelectVideoActivity::class.java)
        intent.putExtra(
            "selected_clips_current_count",
            input.mediaSelection
        )
        intent.putExtra(
            "select_video_initial_destination", input.destination
        )
        return intent
    }

    override fun parseResult(resultCode: Int, intent: Intent?): List<Clip> {
        if (resultCode != Activity.RESULT_OK) return emptyList()
        // The as? cast turns a missing extra or a non-Draft value into null, which the next line
        // maps to an empty list.
        val draft = intent?.getSerializableExtra("draft") as? Draft
        val clips = draft?.clips(false) ?: return emptyList()
        if (clips.isEmpty()) return emptyList()
        // One analytics event per added clip
        clips.forEach {
            // Each event carries only the user id, so adding three clips fires three identical Add
            // events.
            Analytics.getEventTrackers().track(
                EditingEvent.Add(
                    currentUserId()
                )
            )
        }
        return clips
    }
}
