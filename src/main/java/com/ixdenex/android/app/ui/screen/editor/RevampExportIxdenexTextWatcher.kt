/*
 * Watches the export caption. onTextChanged, which Android calls before afterTextChanged, counts
 * characters left against a 200 limit, highlights overflow and disables the post button while over
 * it. afterTextChanged clears the fragment's suggestion adapter, sends the caption as the view
 * model's query and sets the search state from the last @ or # in the text, syncing the mention
 * and hashtag buttons. It uses the fragment's adapter, binding, lastText and view model, which
 * must exist before the watcher is attached.
 */
package com.ixdenex.android.app.ui.screen.editor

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
import com.ixdenex.android.app.ui.common.widgets.hide
import com.ixdenex.android.app.ui.screen.camera.SuggestionInputViewModel
import databinding.ExportLayoutBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class RevampExportIxdenexTextWatcher(
    private val binding: ExportLayoutBinding,
    private val fragment: RevampExportIxdenexFragment,
    private val editText: EditText
) : TextWatcher {
    override fun afterTextChanged(s: Editable) {
        // Old suggestions and selections are dropped on every edit, even an empty one, so the list
        // never shows results for earlier text.
        fragment.adapter.items.clear()
        fragment.adapter.selectedItems.clear()
        fragment.adapter.notifyDataSetChanged()
        if (s.isNotEmpty()) {
            val query = fragment.binding.caption.text.toString()
            fragment.getViewModel().setQuery(query)
            // This reads the state left by the previous edit, because the state for the current
            // text is only set below; a search is launched only when that state was NONE.
            if (fragment.getViewModel().state === SuggestionInputViewModel.SearchState.NONE) {
                // Runs in the fragment's lifecycleScope on the main dispatcher, so it is cancelled
                // when the fragment's lifecycle is destroyed.
                fragment.lifecycleScope.launch(Dispatchers.Main) {
                    runSuggestionSearch(fragment = fragment)
                }
            }
        }
        val text = s.toString()
        // A trailing space ends any token, so suggestions are switched off and the list hidden.
        if (text.endsWith(" ")) {
            fragment.getViewModel().updateState(SuggestionInputViewModel.SearchState.NONE)
            binding.mentionButton.isSelected = false
            binding.hashtagButton.isSelected = false
            binding.listSuggestion.hide()
        } else if (text.endsWith("@")) {
            fragment.getViewModel().updateState(SuggestionInputViewModel.SearchState.MENTION)
            binding.mentionButton.isSelected = true
            binding.hashtagButton.isSelected = false
        } else if (text.endsWith("#")) {
            fragment.getViewModel().updateState(SuggestionInputViewModel.SearchState.HASHTAG)
            binding.mentionButton.isSelected = false
            binding.hashtagButton.isSelected = true
        } else {
            // Otherwise the marker nearest the end wins. Example: "hi #cat @bo" gives hashtagIndex
            // 3 and mentionIndex 8, so the mention branch checks "@bo"; with no marker both are -1
            // and the last else resets to NONE.
            val hashtagIndex = text.lastIndexOf("#")
            val mentionIndex = text.lastIndexOf("@")
            if (hashtagIndex >= 0 && hashtagIndex > mentionIndex) {
                // The query runs from the marker to the end of the text, marker included.
                val query = text.substring(hashtagIndex)
                if (query.isValidHashtag()) {
                    fragment.getViewModel().updateState(SuggestionInputViewModel.SearchState.HASHTAG)
                    binding.mentionButton.isSelected = false
                    binding.hashtagButton.isSelected = true
                } else {
                    fragment.getViewModel().updateState(SuggestionInputViewModel.SearchState.NONE)
                    binding.mentionButton.isSelected = false
                    binding.hashtagButton.isSelected = false
                    binding.listSuggestion.hide()
                }
            } else if (mentionIndex >= 0 && mentionIndex > hashtagIndex) {
                val query = text.substring(mentionIndex)
                if (query.isValidMention()) {
                    fragment.getViewModel().updateState(SuggestionInputViewModel.SearchState.MENTION)
                    binding.mentionButton.isSelected = true
                    binding.hashtagButton.isSelected = false
                } else {
                    fragment.getViewModel().updateState(SuggestionInputViewModel.SearchState.NONE)
                    binding.mentionButton.isSelected = false
                    binding.hashtagButton.isSelected = false
                    binding.listSuggestion.hide()
                }
            } else {
                fragment.getViewModel().updateState(SuggestionInputViewModel.SearchState.NONE)
                binding.mentionButton.isSelected = false
                binding.hashtagButton.isSelected = false
                binding.listSuggestion.hide()
            }
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // Example: 205 characters give leftCount -5, which is shown as is and takes the over-limit
        // branch.
        val captionCharLimit = 200
        val leftCount = captionCharLimit - s.length
        binding.textCount.text = leftCount.toString()
        if (leftCount < 0) {
            // If this watcher is on the caption, setText below calls it again with the same text;
            // comparing with lastText stops that call from setting the text once more.
            if (fragment.lastText != s.toString()) {
                fragment.lastText = s.toString()
                // Highlight the characters beyond the caption limit
                val rep = SpannableString(s)
                // The span covers indexes 200 to the end; SPAN_EXCLUSIVE_INCLUSIVE lets it grow
                // over characters typed at its end.
                rep.setSpan(
                    BackgroundColorSpan(
                        ResourcesCompat.getColor(
                            editText.resources,
                            R.color.ixdenex_action_red_30_percent,
                            null
                        )
                    ),
                    captionCharLimit,
                    s.length,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                )
                binding.caption.setText(rep)
                // setText moves the cursor, so it is put back where the edit ended.
                binding.caption.setSelection(start + count)
            }
            binding.postButton.isEnabled = false
            binding.postButton.alpha = 0.5F
            binding.textCount.setTextColor(
                ResourcesCompat.getColor(
                    editText.resources,
                    R.color.ixdenex_action_red,
                    null
                )
            )
        } else {
            // Recording the text here means a later overflow always differs from lastText and gets
            // highlighted.
            fragment.lastText = s.toString()
            // More than 10 left shows dark; 10 or fewer, e.g. 195 characters leaving 5, shows red.
            if (leftCount > 10) {
                binding.textCount.setTextColor(
                    ResourcesCompat.getColor(
                        editText.resources,
                        R.color.ixdenex_text_color_common_dark,
                        null
                    )
                )
            } else {
                binding.textCount.setTextColor(
                    ResourcesCompat.getColor(
                        editText.resources,
                        R.color.ixdenex_action_red,
                        null
                    )
                )
            }
            binding.postButton.isEnabled = true
            binding.postButton.alpha = 1F
        }
    }
}
