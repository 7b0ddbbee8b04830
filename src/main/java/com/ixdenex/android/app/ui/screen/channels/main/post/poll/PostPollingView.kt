/*
 * Builds a poll card from a PollViewItem. setUp fills in the vote count and status label, then
 * rebuilds one PostPollOptionView per option inside the container. Each option view is stored by
 * option id so callers can reach it later. Taps send the option id to the listener set through
 * setOnPollOptionSelectListener, but only while the poll is active and the user has not yet voted.
 */
package com.ixdenex.android.app.ui.screen.channels.main.post.poll

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import app.ui.binding.PollViewBinding
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.dpToPxByDensityDpi
import com.ixdenex.android.app.ui.screen.channels.main.post.list.PollOptionViewItem
import com.ixdenex.android.app.ui.screen.channels.main.post.list.PollViewItem
import com.ixdenex.android.app.util.ui.layoutInflater
import com.ixdenex.android.domain.entity.social.channels.PollState

class PostPollingView : FrameLayout {
    private val binding = PollViewBinding.inflate(layoutInflater, this, true)
    /**
     * Maps option id to its row. It is cleared and refilled on every render, so it holds only the
     * rows now on screen.
     */
    private val optionViews = mutableMapOf<String, PostPollOptionView>()
    /**
     * Returns the same map object, not a copy, so a reference held by a caller changes after the
     * next setUp.
     */
    val viewMap: Map<String, PostPollOptionView>
        get() = optionViews

    /**
     * Read at tap time, not at render time, so it can be set before or after setUp. While it is
     * null, taps do nothing.
     */
    private var onPollOptionSelectListener: ((String) -> Unit)? = null

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * The two-argument form that layout inflation calls from XML. It passes a default style of
     * zero.
     */
    constructor(context: Context, set: AttributeSet?) : this(context, set, 0)

    private fun renderOptions(options: List<PollOptionViewItem>, clickable: Boolean) {
        // Old rows and their map entries are dropped first, so calling setUp again never
        // duplicates options.
        binding.pollOptionContainer.removeAllViews()
        optionViews.clear()
        options.forEach {
            val postPollOptionView = PostPollOptionView(context)
            // Copies the container's own layout params as a base, then adds an 8dp top margin
            // between rows.
            val layoutParams = ViewGroup.MarginLayoutParams(binding.pollOptionContainer.layoutParams)
            layoutParams.topMargin = context.dpToPxByDensityDpi(R.dimen.margin_8dp)
            if (clickable) {
                // The lambda captures the option item, so a tap reports that option's id and
                // ignores the clicked view.
                postPollOptionView.setOnClickListener { _ -> onPollOptionSelectListener?.invoke(it.id) }
            }
            binding.pollOptionContainer.addView(postPollOptionView, layoutParams)
            postPollOptionView.setPollOption(it)
            optionViews[it.id] = postPollOptionView
        }
    }

    fun setOnPollOptionSelectListener(onPollOptionSelect: (String) -> Unit) {
        onPollOptionSelectListener = onPollOptionSelect
    }

    /**
     * Sets the plural vote count, then the status label, then rebuilds the options.
     */
    fun setUp(pollViewItem: PollViewItem) {
        binding.tvVoteCount.text =
            context.resources.getQuantityString(R.plurals.vote_counts, pollViewItem.totalVote, pollViewItem.totalVote)
        when (pollViewItem.pollState) {
            PollState.SELECTED_ACTIVE,
            PollState.UNSELECTED_ACTIVE,
            -> {
                binding.tvPollStatus.text = context.getString(R.string.label_post_poll_active)
            }

            PollState.INACTIVE -> {
                binding.tvPollStatus.text = context.getString(R.string.label_post_poll_inactive)
            }
        }
        // Rows are clickable only in the UNSELECTED_ACTIVE state. An inactive poll or one already
        // answered shows rows that do not respond to taps.
        renderOptions(pollViewItem.pollOption, pollViewItem.pollState == PollState.UNSELECTED_ACTIVE)
    }
}
