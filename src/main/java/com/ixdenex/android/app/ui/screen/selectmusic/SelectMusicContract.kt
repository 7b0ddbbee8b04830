/*
 * Launches the music selection screen and turns its result into the selected clip and the draft
 * metadata, both read from a Draft serialized into the returned intent.
 */
package com.ixdenex.android.app.ui.screen.selectmusic

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.ixdenex.android.app.ui.common.util.refreshUserCreativeCloud
import com.ixdenex.android.domain.entity.editor.AudioClip
import com.ixdenex.android.domain.entity.editor.Draft
import com.ixdenex.android.domain.entity.editor.EditorFlowType
import com.ixdenex.android.domain.entity.editor.ucc

class SelectMusicContract : ActivityResultContract<Unit, Pair<AudioClip?, Draft.Metadata?>>() {
    override fun createIntent(context: Context, input: Unit): Intent {
        ucc().refreshUserCreativeCloud(EditorFlowType.EDITOR_TO_MUSIC)
        return Intent(context, SelectMusicActivity::class.java)
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Pair<AudioClip?, Draft.Metadata?> {
        // The result code is not checked, so a cancelled screen, a missing extra or an extra of
        // another type all give a pair of two nulls.
        val draft = intent?.getSerializableExtra("draft") as? Draft
        return draft?.selectedMusic to draft?.metadata
    }
}
