package com.ixdenex.android.app.ui.screen.editor

import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.showToast
import com.ixdenex.android.app.ui.screen.selectclips.SelectVideoActivity
import com.ixdenex.android.app.ui.screen.selectmusic.SelectMusicActivity
import com.ixdenex.android.domain.entity.editor.ucc

class SaveDraftAction(private val activity: EditorActivity) : () -> Unit {
    override fun invoke() {
        // Saving is started before the selections are reset below, and its returned job is watched
        // only afterwards.
        val saveCallback = EditorActivity.getViewModelOf(activity).draftUseCase.saveDraft()
        SelectVideoActivity.reset()
        SelectMusicActivity.reset()
        ucc().refreshInternal()
        showToast(activity, activity.getString(R.string.message_saved_draft))
        saveCallback.invokeOnCompletion(SaveFailureListener(activity))
    }
}
