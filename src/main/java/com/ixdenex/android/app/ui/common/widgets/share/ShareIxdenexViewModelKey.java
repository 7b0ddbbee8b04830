/*
 * Returns a constant key string holding the fully qualified ShareIxdenexViewModel class name.
 */
package com.ixdenex.android.app.ui.common.widgets.share;

public final class ShareIxdenexViewModelKey {
    public static String key() {
        return "com.ixdenex.android.app.ui.common.widgets.share.ShareIxdenexViewModel";
    }
}
