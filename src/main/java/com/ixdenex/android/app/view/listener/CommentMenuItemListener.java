package com.ixdenex.android.app.view.listener;

import android.widget.PopupMenu;

/** A comment row's pop-up menu listener, holding the comment the menu is for. */
public abstract class CommentMenuItemListener implements PopupMenu.OnMenuItemClickListener, PopupMenu.OnDismissListener {

    private final Object comment;

    public CommentMenuItemListener(Object comment) {
        this.comment = comment;
    }

    public Object getComment() {
        return comment;
    }
}
