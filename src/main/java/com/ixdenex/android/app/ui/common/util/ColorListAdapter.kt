package com.ixdenex.android.app.ui.common.util

/**
 * Lets one tap of the editor's export button through at a time: the button clears the flag while
 * its click is handled and sets it again shortly after.
 */
object ColorListAdapter {
    @JvmStatic
    var isClickAllowed: Boolean = true
}
