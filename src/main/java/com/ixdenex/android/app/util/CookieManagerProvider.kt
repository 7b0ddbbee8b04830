/*
 * Lazily obtains the shared CookieManager and clears all cookies through it.
 */
package com.ixdenex.android.app.util

import android.webkit.CookieManager

class CookieManagerProvider() {

    val cookieManager: CookieManager? by lazy {
        // Any Throwable from getInstance becomes null, so clearCookies then does nothing.
        try {
            CookieManager.getInstance()

        } catch (exception: Throwable) {
            null
        }
    }

    fun clearCookies() {
        // the removal result is ignored
        cookieManager?.removeAllCookies { }
    }

}
