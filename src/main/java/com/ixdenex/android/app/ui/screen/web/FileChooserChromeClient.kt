/*
 * WebChromeClient that forwards page titles and file-chooser requests to an optional listener.
 * onShowFileChooser stores the WebView's callback, and if the listener returns true, the host
 * later calls deliverFiles. deliverFiles answers that callback once and then clears it. With no
 * listener set, the default WebChromeClient handling applies.
 */
package com.ixdenex.android.app.ui.screen.web

import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView

class FileChooserChromeClient() :
    WebChromeClient() {

    interface ChromeClientListener {
        fun onTitleReceived(title: String?)

        /**
         * Return true if the listener handles the request; the files are then
         * passed back later through deliverFiles.
         */
        fun onFileChooserRequested(): Boolean
    }

    private var listener: FileChooserChromeClient.ChromeClientListener? = null
    private var filePathCallback: ValueCallback<Array<Uri>>? = null

    fun deliverFiles(uris: List<Uri>) {
        // An empty list still answers the pending request; with no stored callback nothing
        // happens.
        filePathCallback?.onReceiveValue(uris.toTypedArray())
        filePathCallback = null
    }

    fun setListener(listener: FileChooserChromeClient.ChromeClientListener?) {
        this.listener = listener
    }

    override fun onReceivedTitle(view: WebView?, title: String?) {
        listener?.onTitleReceived(title)
    }

    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: FileChooserParams?
    ): Boolean {
        this.filePathCallback = filePathCallback
        return listener?.onFileChooserRequested() ?: super.onShowFileChooser(
            webView,
            filePathCallback,
            fileChooserParams
        )
    }
}
