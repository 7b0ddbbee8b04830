/*
 * Exposes a null-or-empty string check through the companion named Checker, callable as
 * StringChecks.isNullOrEmpty.
 */
package com.ixdenex.android.app.data.util

class StringChecks {

    companion object Checker {
        fun isNullOrEmpty(text: String?) = text.isNullOrEmpty()
    }
}
