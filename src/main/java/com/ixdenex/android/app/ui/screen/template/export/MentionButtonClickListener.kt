/*
 * Toggles mention entry in the export caption. Each tap focuses the field and opens the keyboard.
 * It then edits the caption's live Editable and sets the suggestion view model's search state,
 * which decides whether mention suggestions are active.
 */
package com.ixdenex.android.app.ui.screen.template.export

import android.view.View
import app.ui.binding.TemplateExportBinding
import com.ixdenex.android.app.ui.common.util.moveCursorToEnd
import com.ixdenex.android.app.ui.common.widgets.makeGone
import com.ixdenex.android.app.ui.screen.camera.SuggestionInputViewModel
import com.ixdenex.android.app.util.DeviceUtils

internal class MentionButtonClickListener(
    private val binding: TemplateExportBinding,
    private val fragment: TemplateExportFragment
) : (View) -> Unit {
    override fun invoke(v: View) {
        binding.fieldCaption.requestFocus()
        DeviceUtils.showKeyboard(binding.fieldCaption)
        val text = binding.fieldCaption.text
        val postText = text.toString()
        // A trailing "@" is removed again, a trailing "#" is swapped for "@", otherwise a new mention is started
        when {
            postText.endsWith("@") -> {
                // Removes only the last character, so "hi @" becomes "hi ". Mention search then
                // ends and the suggestion list is hidden.
                text.delete(postText.length - 1, postText.length)
                fragment.suggestionViewModel.searchState = SuggestionInputViewModel.SearchState.NONE
                binding.listSuggestion.makeGone()
            }
            postText.endsWith("#") -> {
                // Turns a pending hashtag into a mention, so "hi #" becomes "hi @" and mention
                // search starts.
                text.delete(postText.length - 1, postText.length)
                text.append("@")
                fragment.suggestionViewModel.searchState = SuggestionInputViewModel.SearchState.MENTION
            }
            else -> {
                // A space goes before "@" only when the text is non-empty and does not already end
                // in one. So "hi" gives "hi @", "hi " gives "hi @", and empty text gives "@".
                when {
                    text.endsWith(" ") -> {
                        text.append("@")
                    }
                    text.isNotEmpty() -> {
                        text.append(" @")
                    }
                    else -> {
                        text.append("@")
                    }
                }
                // Puts the cursor after the new "@" so typing continues the mention.
                binding.fieldCaption.moveCursorToEnd()
                fragment.suggestionViewModel.searchState = SuggestionInputViewModel.SearchState.MENTION
            }
        }
    }
}
