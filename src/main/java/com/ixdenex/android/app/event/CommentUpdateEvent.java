package com.ixdenex.android.app.event;

import com.ixdenex.android.app.model.pojo.Comment;

/** A comment was posted or deleted, so the lists that show it follow. */
public class CommentUpdateEvent {

    public enum Action {
        POST,
        DELETE
    }

    public final Action action;
    public final Comment comment;

    public CommentUpdateEvent(Action action, Comment comment) {
        this.action = action;
        this.comment = comment;
    }
}
