package com.ixdenex.android.app.ui.screen.channels.main.post.list

import java.io.Serializable

/**
 * Display state of one poll option: votes against the total, plus flags for results, selection and
 * highlight.
 */
data class PollOptionViewItem(
    val id: String,
    val text: String,
    val voteCount: Int,
    val voteTotal: Int,
    val showResult: Boolean,
    val isSelected: Boolean,
    val isHighlightedInRed: Boolean,
) : Serializable
