/*
 * Leaves the editor without saving: it closes the clip picker, clears the music picker instance,
 * calls refreshInternal on ucc() and finishes this activity.
 */
package com.ixdenex.android.app.ui.screen.editor

import com.ixdenex.android.app.ui.screen.selectclips.SelectVideoActivity
import com.ixdenex.android.app.ui.screen.selectmusic.SelectMusicActivity
import com.ixdenex.android.domain.entity.editor.ucc

class ExitWithoutSavingAction(private val activity: EditorActivity) : () -> Unit {
    override fun invoke() {
        SelectVideoActivity.finishActivity()
        SelectMusicActivity.clearInstance()
        ucc().refreshInternal()
        activity.finish()
    }
}
