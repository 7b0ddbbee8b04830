/*
 * Exposes the ExploreCategoriesViewModel key via static getKey(), passed through
 * Preconditions.checkNotNullFromProvides.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.explorechannel.categories;

import jq.c_2;
import dagger.internal.Preconditions;

public final class ExploreCategoriesViewModelKeyModule implements c_2<String> {
    public static String getKey() {
        return Preconditions.checkNotNullFromProvides(ExploreCategoriesViewModelKey.key());
    }
}
