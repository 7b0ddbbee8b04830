/*
 * Contract for mapping one URL string to another, rewritten URL string.
 */
package com.ixdenex.android.app.ui.screen.web

interface UrlTransformer {
    fun transform(url: String): String
}
