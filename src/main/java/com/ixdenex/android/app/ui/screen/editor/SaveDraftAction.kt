/*
 * Saves the editor as a draft, tears down the picker screens and shows a confirmation toast.
 * Cleanup and the toast run right away, without waiting for the save to finish.
 */
package com.ixdenex.android.app.ui.screen.editor

import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.foundation.ExperimentalFoundationApi
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.showToast
import com.ixdenex.android.app.ui.screen.selectclips.SelectVideoActivity
import com.ixdenex.android.app.ui.screen.selectmusic.SelectMusicActivity
import com.ixdenex.android.domain.entity.editor.ucc

class SaveDraftAction(private val activity: EditorActivity) : () -> Unit {
    @OptIn(ExperimentalAnimationApi::class, ExperimentalFoundationApi::class)
    override fun invoke() {
        // The save starts first so that its handle can be watched once cleanup is done.
        val saveCallback = EditorActivity.getViewModelOf(activity).saveDraftManager.save()
        SelectVideoActivity.finishActivity()
        SelectMusicActivity.clearInstance()
        ucc().refreshInternal()
        showToast(activity, activity.getString(R.string.message_saved_draft))
        // OnExitFailureHandler runs once the save job completes, whether it completed normally or
        // with a failure.
        saveCallback.invokeOnCompletion(OnExitFailureHandler(activity))
    }
}
