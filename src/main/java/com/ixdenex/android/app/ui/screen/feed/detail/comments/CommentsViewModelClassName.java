/*
 * Returns the fully qualified CommentsViewModel class name as a fixed string literal.
 */
package com.ixdenex.android.app.ui.screen.feed.detail.comments;

public final class CommentsViewModelClassName {

    public static String getClassName() {
        return "com.ixdenex.android.app.ui.screen.feed.detail.comments.CommentsViewModel";
    }
}
