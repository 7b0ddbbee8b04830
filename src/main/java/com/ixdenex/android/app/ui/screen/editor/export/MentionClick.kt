/*
 * Handles the mention button. The caption field takes focus, the fragment appends "@" to the
 * caption, and the keyboard opens on that field so a name can follow.
 */
package com.ixdenex.android.app.ui.screen.editor.export

import android.view.View
import app.ui.binding.NewExportBinding
import com.ixdenex.android.app.util.DeviceUtils

class MentionClick(private val binding: NewExportBinding, private val fragment: RevampExportIxdenexFragment) :
    (View) -> Unit {
    override fun invoke(p1: View) {
        onMentionClicked(p1)
    }

    private fun onMentionClicked(view: View) {
        binding.fieldCaption.requestFocus()
        fragment.appendToCaption("@")
        DeviceUtils.showKeyboard(binding.fieldCaption)
    }

}
