/*
 * Turns taps on the full-screen video view's controls into calls on that view, one listener class
 * per control. Each extends ButterKnife's DebouncingOnClickListener, which runs doClick for one
 * click and then ignores further clicks until it re-enables itself on the main thread, so a quick
 * double tap reaches the handler once. The binding argument is only taken, never stored; each
 * listener keeps just the target view. The comment-count and comment-icon listeners lead to the
 * same handler.
 */
package com.ixdenex.android.app.ui.screen.feed

import android.view.View
import butterknife.internal.DebouncingOnClickListener

// The click listeners LMFullscreenVideoView_ViewBinding sets, as ButterKnife generates them for
// @OnClick: each hands the click to its handler on the view.

class MoreOptionClickListener(
    @Suppress("UNUSED_PARAMETER") binding: LMFullscreenVideoView_ViewBinding,
    private val target: LMFullscreenVideoView
) : DebouncingOnClickListener() {
    /**
     * The clicked view v is not read; the listener class alone tells which control was tapped.
     */
    override fun doClick(v: View) {
        target.onMoreOptionClicked()
    }
}

/**
 * Shares onCommentClicked with CommentIconClickListener, so the count and the icon act alike.
 */
class CommentCountClickListener(
    @Suppress("UNUSED_PARAMETER") binding: LMFullscreenVideoView_ViewBinding,
    private val target: LMFullscreenVideoView
) : DebouncingOnClickListener() {
    override fun doClick(v: View) {
        target.onCommentClicked()
    }
}

class LikeCountClickListener(
    @Suppress("UNUSED_PARAMETER") binding: LMFullscreenVideoView_ViewBinding,
    private val target: LMFullscreenVideoView
) : DebouncingOnClickListener() {
    /**
     * The like count goes to onLikesClicked, a different handler from the like icon's
     * onLikeIconClicked.
     */
    override fun doClick(v: View) {
        target.onLikesClicked()
    }
}

class LikeIconClickListener(
    @Suppress("UNUSED_PARAMETER") binding: LMFullscreenVideoView_ViewBinding,
    private val target: LMFullscreenVideoView
) : DebouncingOnClickListener() {
    override fun doClick(v: View) {
        target.onLikeIconClicked()
    }
}

class CommentIconClickListener(
    @Suppress("UNUSED_PARAMETER") binding: LMFullscreenVideoView_ViewBinding,
    private val target: LMFullscreenVideoView
) : DebouncingOnClickListener() {
    /**
     * Same handler as CommentCountClickListener.
     */
    override fun doClick(v: View) {
        target.onCommentClicked()
    }
}

class StatusLabelClickListener(
    @Suppress("UNUSED_PARAMETER") binding: LMFullscreenVideoView_ViewBinding,
    private val target: LMFullscreenVideoView
) : DebouncingOnClickListener() {
    override fun doClick(v: View) {
        target.onStatusLabelClicked()
    }
}

class AlbumArtClickListener(
    @Suppress("UNUSED_PARAMETER") binding: LMFullscreenVideoView_ViewBinding,
    private val target: LMFullscreenVideoView
) : DebouncingOnClickListener() {
    /**
     * The album art and the song label each have their own handler.
     */
    override fun doClick(v: View) {
        target.onSongAlbumArtClicked()
    }
}

class SongLabelClickListener(
    @Suppress("UNUSED_PARAMETER") binding: LMFullscreenVideoView_ViewBinding,
    private val target: LMFullscreenVideoView
) : DebouncingOnClickListener() {
    override fun doClick(v: View) {
        target.onSongLabelClicked()
    }
}

class SeeMoreClickListener(
    @Suppress("UNUSED_PARAMETER") binding: LMFullscreenVideoView_ViewBinding,
    private val target: LMFullscreenVideoView
) : DebouncingOnClickListener() {
    override fun doClick(v: View) {
        target.onSeeMoreClicked()
    }
}

class UserProfileImageClickListener(
    @Suppress("UNUSED_PARAMETER") binding: LMFullscreenVideoView_ViewBinding,
    private val target: LMFullscreenVideoView
) : DebouncingOnClickListener() {
    /**
     * The profile image goes to onUserClicked, separate from onActionUserClicked below.
     */
    override fun doClick(v: View) {
        target.onUserClicked()
    }
}

class ActionUserClickListener(
    @Suppress("UNUSED_PARAMETER") binding: LMFullscreenVideoView_ViewBinding,
    private val target: LMFullscreenVideoView
) : DebouncingOnClickListener() {
    override fun doClick(v: View) {
        target.onActionUserClicked()
    }
}

class RetryClickListener(
    @Suppress("UNUSED_PARAMETER") binding: LMFullscreenVideoView_ViewBinding,
    private val target: LMFullscreenVideoView
) : DebouncingOnClickListener() {
    /**
     * A burst of taps on retry calls onRetryClicked once, through the debouncing.
     */
    override fun doClick(v: View) {
        target.onRetryClicked()
    }
}
