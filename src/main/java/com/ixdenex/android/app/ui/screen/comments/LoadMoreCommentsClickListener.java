/*
 * Forwards a header click to the fragment's presenter. While the fragment has no presenter set,
 * the click is dropped instead of failing.
 */
package com.ixdenex.android.app.ui.screen.comments;

import android.view.View;

/** The "more comments" header: loads the next page. */
class LoadMoreCommentsClickListener implements View.OnClickListener {

    private final CommentsFragment fragment;

    LoadMoreCommentsClickListener(CommentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.presenter != null) {
            fragment.presenter.loadMoreComments();
        }
    }
}
