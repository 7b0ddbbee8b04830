/*
 * Inserts the username unchanged into the value_username string resource; an empty name is still
 * inserted.
 */
package com.ixdenex.android.app.ui.screen.finduser.mappers

import android.content.Context
import com.ixdenex.android.R

class UsernameFormatterImpl(private val context: Context) : UsernameFormatter {
    override fun formatUsername(userName: String): String {
        return context.getString(R.string.value_username, userName)
    }
}
