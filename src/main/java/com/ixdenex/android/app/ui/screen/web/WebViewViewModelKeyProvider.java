/*
 * Returns the WebViewViewModel class name string, passed through Dagger's non-null check for
 * provided values.
 */
package com.ixdenex.android.app.ui.screen.web;

public final class WebViewViewModelKeyProvider implements jq.c_2<String> {
    public static String getViewModelKey() {
        return dagger.internal.Preconditions.checkNotNullFromProvides(WebViewViewModelClassName.getViewModelClassName());
    }
}
