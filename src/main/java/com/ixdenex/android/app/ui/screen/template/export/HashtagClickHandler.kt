/*
 * Handles a tap on the hashtag control. It focuses the caption field, shows the keyboard, adds,
 * swaps or removes a trailing '#', and sets the suggestion search state to match.
 */
package com.ixdenex.android.app.ui.screen.template.export

import android.view.View
import com.ixdenex.android.app.ui.common.util.moveCursorToEnd
import com.ixdenex.android.app.ui.common.widgets.makeGone
import com.ixdenex.android.app.ui.screen.camera.SuggestionInputViewModel
import com.ixdenex.android.app.util.DeviceUtils
import app.ui.binding.TemplateExportBinding

internal class HashtagClickHandler(
    private val binding: TemplateExportBinding,
    private val fragment: TemplateExportFragment,
) : (View) -> Unit {
    override fun invoke(v: View) = onHashtagClick(v)

    private fun onHashtagClick(it: View) {
        binding.fieldCaption.requestFocus()
        DeviceUtils.showKeyboard(binding.fieldCaption)
        val editable = binding.fieldCaption.text
        val text = editable.toString()
        // A trailing '#' is removed, so tapping again undoes the insert, and the suggestion list
        // is hidden.
        if (text.endsWith("#")) {
            editable.delete(text.length - 1, text.length)
            fragment.suggestionViewModel.searchState = SuggestionInputViewModel.SearchState.NONE
            binding.listSuggestion.makeGone()
        } else if (text.endsWith("@")) {
            editable.delete(text.length - 1, text.length)
            editable.append("#")
            fragment.suggestionViewModel.searchState = SuggestionInputViewModel.SearchState.HASHTAG
        } else {
            // Adds a separating space only when needed: "hi" becomes "hi #", "hi " becomes "hi #",
            // and empty text becomes "#".
            when {
                editable.endsWith(" ") -> editable.append("#")
                editable.isNotEmpty() -> editable.append(" #")
                else -> editable.append("#")
            }
            binding.fieldCaption.moveCursorToEnd()
            fragment.suggestionViewModel.searchState = SuggestionInputViewModel.SearchState.HASHTAG
        }
    }
}
