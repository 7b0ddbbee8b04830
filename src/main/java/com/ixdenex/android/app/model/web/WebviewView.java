package com.ixdenex.android.app.model.web;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

/**
 * A web page in a screen: pages open inside the view, and the progress bar shows while one loads.
 */
public class WebviewView {

    private final Activity activity;
    private final WebView webView;
    private final ProgressBar progress;

    public WebviewView(Activity activity, WebView webView, ProgressBar progress) {
        this.activity = activity;
        this.webView = webView;
        this.progress = progress;
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                WebviewView.this.progress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                WebviewView.this.progress.setVisibility(View.GONE);
            }
        });
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    /** Goes one page back; false when the first page shows. */
    public boolean goBack() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }
}
