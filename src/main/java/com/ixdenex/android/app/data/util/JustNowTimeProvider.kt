/*
 * Supplies a localized "just now" label, read from the app's string resources on each call.
 */
package com.ixdenex.android.app.data.util

import android.content.Context
import com.ixdenex.android.R

class JustNowTimeProvider(private val context: Context) : TimeStringProvider {
    override fun getNowText(): String {
        return context.getString(R.string.label_just_now)
    }
}
