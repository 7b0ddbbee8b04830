package com.ixdenex.android.app.ui.common.widgets.share;

import jq.c_2;
import jq.d_2;

public final class ShareIxdenexViewModelKeyModule implements c_2<String> {
    /**
     * Returns the same key as ShareIxdenexViewModelKey.key(), passed through d_2.d.
     */
    public static String getKey() {
        return d_2.d(ShareIxdenexViewModelKey.key());
    }
}
