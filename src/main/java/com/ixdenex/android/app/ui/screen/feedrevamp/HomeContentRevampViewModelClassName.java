/*
 * Supplies the fully qualified HomeContentRevampViewModel class name as a string.
 */
package com.ixdenex.android.app.ui.screen.feedrevamp;

public final class HomeContentRevampViewModelClassName {
    public static String className() {
        return "com.ixdenex.android.app.ui.screen.feedrevamp.HomeContentRevampViewModel";
    }
}
