package com.ixdenex.android.app.util.ui

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.showCustomToast
import java.util.UUID

/**
 * Puts [text] on the clipboard (under a fresh random label) and tells the user it was copied.
 */
fun copyToClipboard(context: Context, text: String, activity: Activity) {
    (context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager)?.setPrimaryClip(
        ClipData.newPlainText(UUID.randomUUID().toString(), text)
    )
    context.showCustomToast(context.getString(R.string.label_share_copy_clipboard), activity)
}
