/*
 * Watches the caption EditText to drive mention/hashtag autocomplete and enforce the 500-character
 * limit. After each edit, afterTextChanged clears the fragment adapter's suggestion lists and asks
 * the suggestion view model to load suggestions for the whole caption. It then sets the view
 * model's searchState from the text's ending, hiding the suggestion list whenever the state
 * becomes NONE. onTextChanged updates the remaining-count label, highlights characters past 500,
 * and refreshes the enabled state of the post, done and overlay controls from the fragment's
 * checks. It uses the fragment's searchQuery field to avoid rebuilding the same highlighted text
 * twice.
 */
package com.ixdenex.android.app.ui.screen.editor.export

import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.TextWatcher
import android.text.style.BackgroundColorSpan
import android.widget.EditText
import androidx.core.content.res.ResourcesCompat
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.containsHashtag
import com.ixdenex.android.app.data.util.containsMention
import app.ui.binding.NewExportBinding
import com.ixdenex.android.app.ui.common.widgets.makeGone
import com.ixdenex.android.app.ui.screen.camera.SuggestionInputViewModel

internal class CaptionWatcher(
    private val binding: NewExportBinding,
    private val fragment: RevampExportIxdenexFragment,
    private val text: EditText
) :
    TextWatcher {
        override fun afterTextChanged(s: Editable) {
            // Stale suggestions are dropped on every edit, before any new query, so the list
            // doesn't keep showing results for earlier text.
            fragment.adapter.mentionList.clear()
            fragment.adapter.hashtagList.clear()
            fragment.adapter.notifyDataSetChanged()
            // AutoComplete
            if (s.isNotEmpty()) {
                // Get full sentence for suggestion queries
                val sentence = fragment.exportBinding.fieldCaption.text.toString()
                // This is called before searchState is updated below in this same callback.
                fragment.suggestionInputViewModel.loadSuggestions(sentence)
            }
            // Remove all the keywords when space are entered by the user
            val string = s.toString()
            when {
                // The trailing-character checks run before the last-index search, so text ending
                // in a space closes any open query even when a # or @ appears earlier.
                string.endsWith(" ") -> {
                    fragment.suggestionInputViewModel.searchState =
                        SuggestionInputViewModel.SearchState.NONE
                    binding.listSuggestion.makeGone()
                }
                // Set the state for new autocomplete query
                string.endsWith("@") -> fragment.suggestionInputViewModel.searchState =
                    SuggestionInputViewModel.SearchState.MENTION

                string.endsWith("#") -> fragment.suggestionInputViewModel.searchState =
                    SuggestionInputViewModel.SearchState.HASHTAG

                else -> {
                    // Check any existing mention or hashtag is closest to the end of the string
                    // and assume this to be the state
                    val hashPos = string.lastIndexOf("#")
                    val mentionPos = string.lastIndexOf("@")
                    when {
                        // Example: for "@ann #x", hashPos is 5 and mentionPos is 0, so this branch
                        // checks "#x". When neither character occurs, both values are -1 and the
                        // final else sets NONE.
                        hashPos >= 0 && hashPos > mentionPos -> {
                            val hashtag = string.substring(hashPos)
                            if (hashtag.containsHashtag()) fragment.suggestionInputViewModel.searchState =
                                SuggestionInputViewModel.SearchState.HASHTAG
                            else {
                                fragment.suggestionInputViewModel.searchState =
                                    SuggestionInputViewModel.SearchState.NONE
                                binding.listSuggestion.makeGone()
                            }
                        }
                        mentionPos >= 0 && mentionPos > hashPos -> {
                            val mention = string.substring(mentionPos)
                            if (mention.containsMention()) fragment.suggestionInputViewModel.searchState =
                                SuggestionInputViewModel.SearchState.MENTION
                            else {
                                fragment.suggestionInputViewModel.searchState =
                                    SuggestionInputViewModel.SearchState.NONE
                                binding.listSuggestion.makeGone()
                            }
                        }
                        else -> {
                            fragment.suggestionInputViewModel.searchState =
                                SuggestionInputViewModel.SearchState.NONE
                            binding.listSuggestion.makeGone()
                        }
                    }
                }
            } // When
        } // afterTextChanged

        override fun beforeTextChanged(
            s: CharSequence,
            start: Int,
            count: Int,
            after: Int
        ) {
        }

        override fun onTextChanged(
            s: CharSequence,
            start: Int,
            before: Int,
            count: Int
        ) {
            // Example: 503 characters gives -3, and 495 gives 5.
            val leftCount = 500 - s.length
            binding.wordCount.text = leftCount.toString()
            if (leftCount <= 0) {
                // if text changes, reset code
                if (fragment.searchQuery != s.toString()) {
                    fragment.searchQuery = s.toString()
                    val sb = SpannableStringBuilder()
                    sb.append(s.subSequence(0, 500).toString())
                    val colorSpanRed = BackgroundColorSpan(
                        ResourcesCompat.getColor(
                            text.resources,
                            R.color.ixdenex_action_red_30_percent,
                            null
                        )
                    )
                    // Example: for 503 characters, the first 500 stay plain and the span covers
                    // the last 3; at exactly 500, the appended part is empty.
                    val spanStart = sb.length
                    sb.append(s.subSequence(500, s.length).toString())
                    sb.setSpan(colorSpanRed, spanStart, sb.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    val newText = SpannedString(sb)
                    binding.fieldCaption.setTextKeepState(newText)
                }
                binding.wordCount.setTextColor(
                    ResourcesCompat.getColor(
                        text.resources,
                        R.color.ixdenex_action_red,
                        null
                    )
                )
            } else {
                // Removing highlight
                val spans = binding.fieldCaption.editableText.getSpans(0, s.length, BackgroundColorSpan::class.java)
                for (span in spans) {
                    runCatching { binding.fieldCaption.editableText.removeSpan(span) }
                }

                fragment.searchQuery = s.toString()
                // The count turns red from 10 remaining downward; 11 left still shows the normal
                // dark color.
                if (leftCount > 10) binding.wordCount.setTextColor(
                    ResourcesCompat.getColor(text.resources, R.color.ixdenex_text_color_common_dark, null))
                else binding.wordCount.setTextColor(
                    ResourcesCompat.getColor(text.resources, R.color.ixdenex_action_red, null))
            }

            // Posting stays allowed at exactly 500 characters (leftCount 0) even though the count
            // is already red; 501 disables the button and dims it to half opacity.
            binding.btnPost.isEnabled = leftCount >= 0
            binding.btnPost.alpha = if (leftCount < 0) 0.5f else 1f
            binding.tvActionDone.isEnabled = fragment.canPost()
            binding.viewOverlay.isEnabled = fragment.isCaptionWithinLimit()
        } // onTextChanged
} // CaptionWatcher
