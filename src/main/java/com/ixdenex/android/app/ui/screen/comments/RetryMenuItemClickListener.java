/*
 * Handles the two entries of a failed comment's popup menu. Retry hands the same Comment back to
 * the presenter. Discard removes it from the adapter, refreshes the list and, if nothing is left,
 * shows the empty label.
 */
package com.ixdenex.android.app.ui.screen.comments;

import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.ixdenex.android.R;
import com.ixdenex.android.app.model.pojo.Comment;

/** The menu of a comment that failed to post: post it again, or discard it. */
class RetryMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {

    private final CommentsFragment fragment;
    private final Comment comment;

    RetryMenuItemClickListener(CommentsFragment fragment, Comment comment) {
        this.fragment = fragment;
        this.comment = comment;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.comment_retry_action_retry) {
            fragment.presenter.retryComment(comment);
        } else if (id == R.id.comment_retry_action_discard) {
            fragment.adapter.removeComment(comment);
            fragment.adapter.notifyDataSetChanged();
            if (fragment.adapter.getCount() == 0) {
                fragment.emptyLabel.setVisibility(View.VISIBLE);
            }
        }
        // Returns true for any item, so the menu treats every click as consumed, even one with an
        // unknown id.
        return true;
    }
}
