/*
 * Holds the page and chrome clients, wires listeners into them, and loads or retries URLs in a
 * WebView supplied on each call.
 */
package com.ixdenex.android.app.ui.screen.web

import android.webkit.WebView

class WebViewController() {

    val webViewClient: WebPageClient = WebPageClient()
    val chromeClient: FileChooserChromeClient = FileChooserChromeClient()

    fun loadUrl(webView: WebView, url: String) {
        webView.loadUrl(url)
    }

    fun reloadOrRestore(webView: WebView) {
        val errorUrl = webViewClient.errorUrl
        // After a failed load, the failing URL is loaded again instead of reloading the current
        // page. Clearing it first means the next call does a plain reload unless a new error is
        // recorded.
        if (errorUrl != null) {
            webViewClient.clearErrorUrl()
            webView.loadUrl(errorUrl)
        } else {
            webView.reload()
        }
    }

    fun setListeners(
        webViewListener: WebPageClient.PageListener,
        chromeListener: FileChooserChromeClient.ChromeClientListener
    ) {
        webViewClient.setListener(webViewListener)
        chromeClient.setListener(chromeListener)
    }
}
