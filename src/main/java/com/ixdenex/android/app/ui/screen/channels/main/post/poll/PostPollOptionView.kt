/*
 * Draws one poll answer row: it shows the answer text and, when results are shown, a filled bar, a
 * percentage and a check icon for the user's own choice. All state comes from one
 * PollOptionViewItem passed to setPollOption, which can be called again on the same view to redraw
 * it. The colours depend on two flags: results shown or not, and red highlight or not.
 */
package com.ixdenex.android.app.ui.screen.channels.main.post.poll

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import app.ui.binding.PollOptionBinding
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.screen.channels.main.post.list.PollOptionViewItem
import com.ixdenex.android.app.util.ui.layoutInflater
import kotlin.math.roundToInt

class PostPollOptionView
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : FrameLayout(context, attrs, defStyleAttr) {
    // Inflated and attached to this layout when the view is built, so every child view exists
    // before setPollOption is first called.
    val binding = PollOptionBinding.inflate(layoutInflater, this, true)

    // Redraws the whole row from the item, so calling it again with a new item overwrites the
    // earlier colours, texts and icon.
    fun setPollOption(pollOption: PollOptionViewItem) {
        binding.tvOptionText.text = pollOption.text
        if (pollOption.showResult) {
            // The float share of votes for this option. For example, 3 of 8 votes gives 0.375.
            var progress = pollOption.voteCount.toFloat() / pollOption.voteTotal
            // With no votes at all, 0/0 gives NaN. This check turns it into 0 so the guideline and
            // the percentage text get a real number.
            if (progress.isNaN()) {
                progress = 0F
            }
            binding.guideline.setGuidelinePercent(progress)
            binding.tvPercentage.text =
                context.getString(R.string.label_post_vote_percentage, progress.times(100).roundToInt())
            // A red highlight tints the fill, border, text and percentage red. Otherwise all four
            // take the neutral poll colours.
            if (pollOption.isHighlightedInRed) {
                binding.viewBackground.setBackgroundColor(ContextCompat.getColor(context, R.color.ixdenex_red_alpha_10))
                binding.card.setStrokeColor(ContextCompat.getColor(context, R.color.ixdenex_red))
                binding.tvOptionText.setTextColor(ContextCompat.getColor(context, R.color.ixdenex_red))
                binding.tvPercentage.setTextColor(ContextCompat.getColor(context, R.color.ixdenex_red))
            } else {
                binding.viewBackground.setBackgroundColor(ContextCompat.getColor(context, R.color.ixdenex_poll_unselected))
                binding.card.setStrokeColor(
                    ContextCompat.getColor(
                        context,
                        R.color.ixdenex_text_color_common_dark_3
                    )
                )
                binding.tvOptionText.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.ixdenex_text_color_common_dark_3
                    )
                )
                binding.tvPercentage.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.ixdenex_text_color_common_dark_3
                    )
                )
            }
            // The check icon marks the option the user picked. Its tint follows the same red or
            // neutral choice as the row.
            if (pollOption.isSelected) {
                val rightIcon = ContextCompat.getDrawable(context, R.drawable.ic_round_check_circle_16)?.apply {
                    if (pollOption.isHighlightedInRed) {
                        setTint(ContextCompat.getColor(context, R.color.ixdenex_red))
                    } else {
                        setTint(ContextCompat.getColor(context, R.color.ixdenex_text_color_common_dark_3))
                    }
                }
                // The icon goes in the end slot of the text view, with its own intrinsic size.
                binding.tvOptionText.setCompoundDrawablesWithIntrinsicBounds(null, null, rightIcon, null)
            } else {
                binding.tvOptionText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            }
        } else {
            // With results hidden, only the border and text colour are set, and the text turns
            // black.
            binding.card.setStrokeColor(ContextCompat.getColor(context, R.color.ixdenex_text_color_common_dark_3))
            binding.tvOptionText.setTextColor(ContextCompat.getColor(context, R.color.ixdenex_text_color_common_black))
        }

        // Both branches end here, so the fill and percentage are hidden whenever results are off.
        binding.viewBackground.isVisible = pollOption.showResult
        binding.tvPercentage.isVisible = pollOption.showResult
    }
}
