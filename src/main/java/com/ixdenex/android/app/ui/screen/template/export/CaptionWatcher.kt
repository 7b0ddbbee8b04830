/*
 * Watches edits to the caption field, enforcing a 500-character limit and deciding which mention
 * or hashtag search is active. onTextChanged updates the remaining-count label, tints text past
 * the limit and enables or disables the post, done and overlay controls. afterTextChanged clears
 * the suggestion adapter, asks for new suggestions and picks the search state from how the text
 * ends. Both callbacks write fragment.caption and fragment.suggestionViewModel, so that shared
 * state lives in the fragment.
 */
package com.ixdenex.android.app.ui.screen.template.export

import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.TextWatcher
import android.text.style.BackgroundColorSpan
import android.widget.EditText
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.lifecycleScope
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.containsHashtag
import com.ixdenex.android.app.data.util.containsMention
import com.ixdenex.android.app.ui.common.widgets.makeGone
import com.ixdenex.android.app.ui.screen.camera.SuggestionInputViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.ui.binding.TemplateExportBinding

class CaptionWatcher(
    private val binding: TemplateExportBinding,
    private val fragment: TemplateExportFragment,
    private val editText: EditText,
) : TextWatcher {
    override fun beforeTextChanged(
        s: CharSequence?,
        start: Int,
        count: Int,
        after: Int,
    ) {
    }

    override fun onTextChanged(
        s: CharSequence,
        start: Int,
        before: Int,
        count: Int,
    ) {
        // Remaining characters, which can go negative: 520 characters gives -20, and that value is
        // shown as-is in wordCount.
        val number = 500 - s.length
        binding.wordCount.text = number.toString()
        if (number <= 0) {
            // Guards against re-entry. setTextKeepState below fires this watcher again with the
            // same text, and because caption already holds it, the second pass skips the rebuild
            // instead of looping.
            if (fragment.caption != s.toString()) {
                fragment.caption = s.toString()
                // Rebuilds the text so the first 500 characters stay plain and only the overflow
                // gets the background span. With 520 characters, indices 500 to 519 are tinted; at
                // exactly 500 the tinted tail is empty.
                val builder = SpannableStringBuilder()
                val word = s.subSequence(0, 500)
                builder.append(word.toString())
                val color =
                    ResourcesCompat.getColor(
                        editText.resources,
                        R.color.ixdenex_action_red_30_percent,
                        null,
                    )
                val span = BackgroundColorSpan(color)
                val start = builder.length
                val secondWord = s.subSequence(500, s.length)
                builder.append(secondWord.toString())
                // SPAN_INCLUSIVE_EXCLUSIVE makes text inserted at the start of the span take the
                // tint too.
                builder.setSpan(span, start, builder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                val spannable = SpannedString(builder)
                // setTextKeepState keeps the cursor and selection where they were instead of
                // resetting them.
                binding.fieldCaption.setTextKeepState(spannable)
            }
            binding.wordCount.setTextColor(ResourcesCompat.getColor(editText.resources, R.color.ixdenex_action_red, null))
        } else {
            // Once the text is back under the limit, background spans left over from an earlier
            // overflow are stripped from the live editable.
            val existingSpans =
                binding.fieldCaption.editableText.getSpans(
                    0,
                    s.length,
                    BackgroundColorSpan::class.java,
                )
            for (existingSpan in existingSpans) {
                // runCatching means a failed removal skips only that span, so the remaining spans
                // are still removed.
                runCatching {
                    binding.fieldCaption.editableText.removeSpan(existingSpan)
                }
            }
            fragment.caption = s.toString()
            // The count turns red within the last 10 characters: 495 characters leaves 5 and shows
            // red, while 489 leaves 11 and shows the normal colour.
            if (number > 10) {
                binding.wordCount.setTextColor(
                    ResourcesCompat.getColor(
                        editText.resources,
                        R.color.ixdenex_text_color_common_dark,
                        null,
                    ),
                )
            } else {
                binding.wordCount.setTextColor(ResourcesCompat.getColor(editText.resources, R.color.ixdenex_action_red, null))
            }
        }
        // Posting stays allowed at exactly 500 characters (number 0). It is dimmed to half opacity
        // and disabled only when the text is over the limit.
        binding.tvActionPost.isEnabled = number >= 0
        binding.tvActionPost.alpha = if (number < 0) 0.5f else 1f
        binding.doneButton.isEnabled = fragment.canSaveCaption()
        binding.editingOverlay.isEnabled = fragment.isCaptionWithinLimit()
    }

    override fun afterTextChanged(s: Editable) {
        // Old mention and hashtag results are dropped on every edit, before new ones are
        // requested.
        fragment.adapter.run {
            mentionList.clear()
            hashtagList.clear()
            notifyDataSetChanged()
        }
        if (s.isNotEmpty()) {
            val searchableText = fragment.exportBinding.fieldCaption.text.toString()
            fragment.suggestionViewModel.loadSuggestions(searchableText)
            // This check runs before the when-block below updates searchState, so it sees the
            // state left by the previous edit.
            if (fragment.suggestionViewModel.searchState == SuggestionInputViewModel.SearchState.NONE) {
                fragment.lifecycleScope.launch(Dispatchers.Main) {
                    fragment.exportBinding.listSuggestion.makeGone()
                }
            }
        }
        val text = s.toString()
        // Chooses the search state from the text. A trailing space ends any search, and a trailing
        // '@' or '#' starts one.
        when {
            text.endsWith(" ") -> {
                fragment.suggestionViewModel.searchState = SuggestionInputViewModel.SearchState.NONE
                binding.listSuggestion.makeGone()
            }
            text.endsWith("@") -> fragment.suggestionViewModel.searchState = SuggestionInputViewModel.SearchState.MENTION
            text.endsWith("#") -> fragment.suggestionViewModel.searchState = SuggestionInputViewModel.SearchState.HASHTAG
            else -> {
                // indexOf returns the first occurrence, or -1 when absent, so a missing marker
                // always loses the comparison. For "hi @bob #fun", hash is 8 and mention is 3, so
                // the hashtag branch checks "#fun".
                val firstHashIndex = text.indexOf("#")
                val firstMentionIndex = text.indexOf("@")
                if (firstHashIndex >= 0 && firstHashIndex > firstMentionIndex) {
                    // The substring runs from that marker to the end of the text, and
                    // containsHashtag decides whether the search stays open.
                    val targetHashtag = text.substring(firstHashIndex)
                    if (targetHashtag.containsHashtag()) {
                        fragment.suggestionViewModel.searchState = SuggestionInputViewModel.SearchState.HASHTAG
                    } else {
                        fragment.suggestionViewModel.searchState = SuggestionInputViewModel.SearchState.NONE
                        binding.listSuggestion.makeGone()
                    }
                } else if (firstMentionIndex >= 0 && firstMentionIndex > firstHashIndex) {
                    val targetHashtag = text.substring(firstMentionIndex)
                    if (targetHashtag.containsMention()) {
                        fragment.suggestionViewModel.searchState = SuggestionInputViewModel.SearchState.MENTION
                    } else {
                        fragment.suggestionViewModel.searchState = SuggestionInputViewModel.SearchState.NONE
                        binding.listSuggestion.makeGone()
                    }
                } else {
                    // Reached only when neither '#' nor '@' appears anywhere in the text.
                    fragment.suggestionViewModel.searchState = SuggestionInputViewModel.SearchState.NONE
                    binding.listSuggestion.makeGone()
                }
            }
        }
    }
}
