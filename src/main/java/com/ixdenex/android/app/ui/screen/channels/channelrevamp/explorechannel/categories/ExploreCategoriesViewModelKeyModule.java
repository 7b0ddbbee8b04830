package com.ixdenex.android.app.ui.screen.channels.channelrevamp.explorechannel.categories;

import jq.c_2;
import jq.d_2;

public final class ExploreCategoriesViewModelKeyModule implements c_2<String> {
    /**
     * Returns the same key as ExploreCategoriesViewModelKey.key(), passed through d_2.d.
     */
    public static String getKey() {
        return d_2.d(ExploreCategoriesViewModelKey.key());
    }
}
