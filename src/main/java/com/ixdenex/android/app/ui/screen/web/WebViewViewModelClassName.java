/*
 * Holds the fully qualified WebViewViewModel class name as a constant string.
 */
package com.ixdenex.android.app.ui.screen.web;

public final class WebViewViewModelClassName {
    public static String getViewModelClassName() {
        return "com.ixdenex.android.app.ui.screen.web.WebViewViewModel";
    }
}
