/*
 * Supplies the text that formatTimeAgo shows for a missing timestamp or one under a minute old.
 */
package com.ixdenex.android.app.data.util

interface TimeStringProvider {
    fun getNowText(): String
}
