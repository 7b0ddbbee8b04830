package com.ixdenex.android.app.ui.common.widgets.share;

import jq.c_2;
import dagger.internal.Preconditions;

public final class ShareIxdenexViewModelKeyModule implements c_2<String> {
    /**
     * Returns the same key as ShareIxdenexViewModelKey.key(), passed through d_2.d.
     */
    public static String getKey() {
        return Preconditions.checkNotNullFromProvides(ShareIxdenexViewModelKey.key());
    }
}
