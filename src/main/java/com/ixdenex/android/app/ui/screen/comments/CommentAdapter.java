package com.ixdenex.android.app.ui.screen.comments;

import android.view.View;

import com.ixdenex.android.app.model.pojo.Comment;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the older comments screen: the app's comment rows, with this screen's listener
 * (a username tap is a tap on the comment's author).
 */
public class CommentAdapter extends com.ixdenex.android.app.view.adapter.CommentAdapter {

    public interface CommentAdapterListener {
        void onAvatarClicked(View view, Comment comment);

        void onUsernameClicked(View view, Comment comment, String username);

        void onHashtagTapped(View view, Comment comment, String hashtag);

        void onCommentAuthorClicked(View view, Comment comment);

        void showCommentMenu(View anchor, Comment comment);

        void showRetryMenu(View anchor, Comment comment);
    }

    public void setListener(final CommentAdapterListener listener) {
        setListener(new com.ixdenex.android.app.view.adapter.CommentAdapter.CommentAdapterListener() {
            @Override
            public void onCommentUserClicked(View view, Comment comment) {
                listener.onCommentAuthorClicked(view, comment);
            }

            @Override
            public void onCommentAvatarClicked(View view, Comment comment) {
                listener.onAvatarClicked(view, comment);
            }

            @Override
            public void showCommentMenu(View anchor, Comment comment) {
                listener.showCommentMenu(anchor, comment);
            }

            @Override
            public void showRetryMenu(View anchor, Comment comment) {
                listener.showRetryMenu(anchor, comment);
            }
        });
    }

    public void clearComments() {
        clear();
    }

    public void addComments(List<? extends Comment> comments) {
        addAll(new ArrayList<Comment>(comments));
    }

    /** A new comment goes at the end, the newest last. */
    public void addComment(Comment comment) {
        insertComment(comment);
    }

    /** Puts the comment in place of its row (matched by id or temporary id), else adds it. */
    public void updateComment(Comment comment) {
        replaceComment(comment);
    }

    public int indexOfComment(Comment comment) {
        return getPosition(comment);
    }
}
