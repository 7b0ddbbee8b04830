/*
 * Functional interface for anything that produces a time as display text.
 */
package com.ixdenex.android.app.data.util

fun interface TimeTextProvider {
    fun getTimeText() : String
}
