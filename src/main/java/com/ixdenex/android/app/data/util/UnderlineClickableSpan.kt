/*
 * Clickable text span whose underline and colour can be set; the click is forwarded to the
 * supplied lambda.
 */
package com.ixdenex.android.app.data.util

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

class UnderlineClickableSpan(
        private val showUnderline: Boolean = true,
        private val underlineColor: Int? = null,
        private val onClick: (view: View) -> Unit,
) : ClickableSpan() {
    override fun onClick(textView: View) = onClick.invoke(textView)

    override fun updateDrawState(ds: TextPaint) {
        // The superclass applies the link colour and underline first. These lines then override
        // the underline flag, and replace the colour only when `underlineColor` is given.
        super.updateDrawState(ds)
        ds.isUnderlineText = showUnderline
        underlineColor?.let {
            ds.color = it
        }
    }
}
