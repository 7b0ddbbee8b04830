/*
 * Entry point that injects the members of a CommentsFragment.
 */
package com.ixdenex.android.app.ui.screen.feed.detail.comments;

public interface CommentsFragmentEntryPoint {

    void injectCommentsFragment(CommentsFragment commentsFragment);
}
