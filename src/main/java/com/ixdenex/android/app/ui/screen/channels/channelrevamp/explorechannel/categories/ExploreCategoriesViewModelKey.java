/*
 * Returns a constant key string naming ExploreCategoriesViewModel by its fully qualified class
 * name.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.explorechannel.categories;

public final class ExploreCategoriesViewModelKey {
    public static String key() {
        return "com.ixdenex.android.app.ui.screen.channels.channelrevamp.explorechannel.categories.ExploreCategoriesViewModel";
    }
}
