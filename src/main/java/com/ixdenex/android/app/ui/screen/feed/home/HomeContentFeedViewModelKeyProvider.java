/*
 * Supplies the HomeContentFeedViewModel class name from getViewModelKey() through Dagger's
 * not-null check for provided values.
 */
package com.ixdenex.android.app.ui.screen.feed.home;

import jq.c_2;
import dagger.internal.Preconditions;

public final class HomeContentFeedViewModelKeyProvider implements c_2<String> {

    public static String getViewModelKey() {
        return Preconditions.checkNotNullFromProvides(HomeContentFeedViewModelClassName.getClassName());
    }
}
