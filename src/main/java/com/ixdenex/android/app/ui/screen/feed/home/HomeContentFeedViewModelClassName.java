/*
 * Returns the fully qualified HomeContentFeedViewModel class name as a fixed string.
 */
package com.ixdenex.android.app.ui.screen.feed.home;

public final class HomeContentFeedViewModelClassName {

    public static String getClassName() {
        return "com.ixdenex.android.app.ui.screen.feed.home.HomeContentFeedViewModel";
    }
}
