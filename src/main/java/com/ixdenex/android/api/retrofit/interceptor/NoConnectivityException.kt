/*
 * A single shared IOException instance that signals no network connection, with a fixed message.
 */
package com.ixdenex.android.api.retrofit.interceptor

import java.io.IOException

object NoConnectivityException : IOException() {
    override val message: String
        get() = "No internet connect"
}
