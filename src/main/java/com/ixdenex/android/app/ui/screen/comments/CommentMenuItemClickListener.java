/*
 * Handles one comment's popup menu. It keeps the fragment and the comment the menu was opened for,
 * and reads the fragment's package-visible presenter and popupMenu fields directly.
 */
package com.ixdenex.android.app.ui.screen.comments;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.ixdenex.android.R;
import com.ixdenex.android.app.model.pojo.Comment;

/** The menu of a posted comment: delete it, or close the menu. */
class CommentMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {

    private final CommentsFragment fragment;
    private final Comment comment;

    CommentMenuItemClickListener(CommentsFragment fragment, Comment comment) {
        this.fragment = fragment;
        this.comment = comment;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.comment_action_delete) {
            fragment.presenter.deleteComment(comment);
        } else if (fragment.popupMenu != null) {
            fragment.popupMenu.dismiss();
        }
        // Returns true for every item, so every click counts as handled. After delete, the menu is
        // not dismissed here.
        return true;
    }
}
