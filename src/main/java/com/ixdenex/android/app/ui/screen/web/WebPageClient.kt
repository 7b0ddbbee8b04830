/*
 * Forwards WebView page-finished, error and URL-override callbacks to an optional PageListener,
 * and remembers the last failed URL so it can be retried later. Until setListener is called,
 * callbacks reach no listener.
 */
package com.ixdenex.android.app.ui.screen.web

import android.webkit.WebView
import android.webkit.WebViewClient

class WebPageClient : WebViewClient() {

    private var listener: PageListener? = null

    /**
     * Holds the last non-null failing URL until clearErrorUrl runs; a later successful page load
     * does not reset it.
     */
    var errorUrl: String? = null
        private set

    fun clearErrorUrl() {
        errorUrl = null
    }

    interface PageListener {
        fun onPageLoaded(view: WebView?, url: String?)
        fun onPageError(errorCode: Int, description: String?)
        fun shouldOverrideUrl(view: WebView?, url: String?): Boolean
    }

    fun setListener(listener: PageListener) {
        this.listener = listener
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        listener?.onPageLoaded(view, url)
    }

    @Suppress("DEPRECATION")
    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        listener?.onPageError(errorCode, description)
        if (failingUrl != null) errorUrl = failingUrl
    }

    override fun shouldOverrideUrlLoading(
        view: WebView?,
        url: String?
    ): Boolean {
        // A listener returning true stops the WebView from loading the URL; with no listener, the
        // superclass decides.
        val intercepted = listener?.shouldOverrideUrl(view, url) ?: false
        if (intercepted) return true
        return super.shouldOverrideUrlLoading(view, url)
    }
}
