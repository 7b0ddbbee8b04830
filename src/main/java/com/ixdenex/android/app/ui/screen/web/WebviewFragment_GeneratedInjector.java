/*
 * Declares the one method that BaseHiltFragment.inject calls to inject a WebviewFragment.
 */
package com.ixdenex.android.app.ui.screen.web;

public interface WebviewFragment_GeneratedInjector {
    void injectWebviewFragment(WebviewFragment webviewFragment);
}
