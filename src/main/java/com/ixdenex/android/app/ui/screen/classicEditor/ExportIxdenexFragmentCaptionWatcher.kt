/*
 * Keeps the caption box and the suggestion list in step as the user types. After each change,
 * afterTextChanged empties the adapter's mention and hashtag lists and passes the caption to the
 * suggestion view model as its query. It then sets the search state from the last @ or # in the
 * text. onTextChanged counts toward a 200-character limit and colours the counter. It marks any
 * overflow with a red background span and disables the done button while the caption is too long.
 * Both methods write to fragment state shared with the rest of the screen.
 */
package com.ixdenex.android.app.ui.screen.classicEditor

import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.BackgroundColorSpan
import android.widget.EditText
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.lifecycleScope
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.isValidHashtag
import com.ixdenex.android.app.data.util.isValidMention
import com.ixdenex.android.app.ui.common.widgets.hideView
import com.ixdenex.android.app.ui.screen.camera.SuggestionInputViewModel.SearchState.HASHTAG
import com.ixdenex.android.app.ui.screen.camera.SuggestionInputViewModel.SearchState.MENTION
import com.ixdenex.android.app.ui.screen.camera.SuggestionInputViewModel.SearchState.NONE
import com.ixdenex.android.databinding.FragmentExportIxdenexBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class ExportIxdenexFragmentCaptionWatcher(
    private val binding: FragmentExportIxdenexBinding,
    private val fragment: ExportIxdenexFragment,
    private val captionEditText: EditText
) : TextWatcher {
    override fun afterTextChanged(s: Editable) {
        // The lists are emptied on every edit, so results for the previous text are not shown
        // while the new query is worked out.
        fragment.adapter.apply {
            mentions.clear()
            hashtags.clear()
            notifyDataSetChanged()
        }
        if (s.isNotEmpty()) {
            val caption = fragment.binding.caption.text.toString()
            fragment.suggestionViewModel.query = caption
            // This check sees the state left by the previous edit, because the state is only
            // recomputed below.
            if (fragment.suggestionViewModel.searchState == NONE) {
                fragment.lifecycleScope.launch(Dispatchers.Main) {
                    hideView(fragment.binding.listSuggestion)
                }
            }
        }
        // Pick the suggestion mode from the token currently being typed
        val text = s.toString()
        // A trailing space ends the token being typed, so suggestions close even if an @ or #
        // appears earlier in the caption.
        if (text.endsWith(" ")) {
            fragment.suggestionViewModel.searchState = NONE
            hideView(binding.listSuggestion)
        } else if (text.endsWith("@")) {
            fragment.suggestionViewModel.searchState = MENTION
        } else if (text.endsWith("#")) {
            fragment.suggestionViewModel.searchState = HASHTAG
        } else {
            // Neither trailing character is a marker, so the nearer of the last @ and last #
            // decides. For "hi @ann #fu" the hash at index 8 comes after the at sign at index 3,
            // so "#fu" is tested as a hashtag.
            val indexOfHashtag = text.lastIndexOf("#")
            val indexOfMention = text.lastIndexOf("@")
            // Both indexes are -1 when the text has no marker, and they cannot otherwise be equal,
            // so exactly one branch below applies.
            if (indexOfHashtag >= 0 && indexOfHashtag > indexOfMention) {
                // The substring runs from the marker to the end of the text, so anything typed
                // after it, spaces included, is part of what gets validated.
                val searchHashTag = text.substring(indexOfHashtag)
                if (searchHashTag.isValidHashtag()) {
                    fragment.suggestionViewModel.searchState = HASHTAG
                } else {
                    fragment.suggestionViewModel.searchState = NONE
                    hideView(binding.listSuggestion)
                }
            } else if (indexOfMention >= 0 && indexOfMention > indexOfHashtag) {
                val mentionSearchText = text.substring(indexOfMention)
                if (mentionSearchText.isValidMention()) {
                    fragment.suggestionViewModel.searchState = MENTION
                } else {
                    fragment.suggestionViewModel.searchState = NONE
                    hideView(binding.listSuggestion)
                }
            } else {
                fragment.suggestionViewModel.searchState = NONE
                hideView(binding.listSuggestion)
            }
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // A 205-character caption gives -5, which the counter shows as is.
        val remaining = 200 - s.length
        binding.characterCount.text = remaining.toString()
        if (remaining < 0) {
            // Highlight the characters beyond the 200-character limit
            if (fragment.caption != s.toString()) {
                fragment.caption = s.toString()
                val spanText = SpannableString(s)
                spanText.setSpan(
                    BackgroundColorSpan(
                        ResourcesCompat.getColor(
                            captionEditText.resources,
                            R.color.ixdenex_action_red_30_percent,
                            null
                        )
                    ),
                    200,
                    s.length,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                )
                binding.caption.setText(spanText)
                // Replacing the text moves the cursor, so it is put back where the edit ended.
                binding.caption.setSelection(start + count)
            }
            // The button stays dimmed and disabled while the caption is over the limit. The else
            // branch re-enables it once the caption fits.
            binding.doneButton.isEnabled = false
            binding.doneButton.alpha = 0.5f
            binding.characterCount.setTextColor(
                ResourcesCompat.getColor(
                    captionEditText.resources,
                    R.color.ixdenex_action_red,
                    null
                )
            )
        } else {
            fragment.caption = s.toString()
            // With 11 or more characters left the counter shows the normal colour. With 0 to 10
            // left it turns red as a warning before the limit.
            if (remaining > 10) {
                binding.characterCount.setTextColor(
                    ResourcesCompat.getColor(
                        captionEditText.resources,
                        R.color.ixdenex_text_color_common_dark,
                        null
                    )
                )
            } else {
                binding.characterCount.setTextColor(
                    ResourcesCompat.getColor(
                        captionEditText.resources,
                        R.color.ixdenex_action_red,
                        null
                    )
                )
            }
            binding.doneButton.isEnabled = true
            binding.doneButton.alpha = 1.0f
        }
    }
}
