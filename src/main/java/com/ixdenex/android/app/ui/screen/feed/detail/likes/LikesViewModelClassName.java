/*
 * Returns the fully qualified LikesViewModel class name as a fixed string.
 */
package com.ixdenex.android.app.ui.screen.feed.detail.likes;

public final class LikesViewModelClassName {

    public static String getClassName() {
        return "com.ixdenex.android.app.ui.screen.feed.detail.likes.LikesViewModel";
    }
}
