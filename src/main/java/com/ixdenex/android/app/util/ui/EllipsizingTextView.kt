/*
 * Keeps the text as set from outside apart from what is displayed. On each measure it lays the
 * full text out at the available width, and when that needs more than maxLines lines it shows a
 * shortened copy ending in an ellipsis, then measures again. A flag stops that internal setText
 * from replacing the kept full text.
 */
package com.ixdenex.android.app.util.ui

import android.content.Context
import android.text.Layout
import android.text.StaticLayout
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * TextView that ends text running past maxLines with an ellipsis on the last shown line, which a
 * plain TextView does only for single-line text.
 */
class EllipsizingTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * Every fit starts from this, so a wider view can show more text again.
     */
    private var fullText: CharSequence = text ?: ""
    private var trimming = false

    override fun setText(text: CharSequence?, type: BufferType?) {
        if (!trimming) fullText = text ?: ""
        super.setText(text, type)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val available = measuredWidth - compoundPaddingLeft - compoundPaddingRight
        // There is nothing to fit without a line limit or before the view has a width.
        if (maxLines <= 0 || maxLines == Int.MAX_VALUE || available <= 0) return
        val shown = fitted(available)
        // The text is set only when the fitted result differs, which keeps the second measure from
        // trimming again.
        if (shown.toString() != text.toString()) {
            trimming = true
            super.setText(shown, BufferType.NORMAL)
            trimming = false
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    private fun fitted(width: Int): CharSequence {
        val layout = lineLayout(fullText, width)
        if (layout.lineCount <= maxLines) return fullText
        var end = layout.getLineEnd(maxLines - 1)
        while (end > 0) {
            val candidate = fullText.subSequence(0, end).trimEnd().toString() + ELLIPSIS
            if (lineLayout(candidate, width).lineCount <= maxLines) return candidate
            end--
        }
        // Reached only when even the first character plus the ellipsis overflows.
        return ELLIPSIS
    }

    /**
     * Uses the view's paint, spacing and padding settings, so line counts follow the view's own
     * text setup.
     */
    private fun lineLayout(text: CharSequence, width: Int): StaticLayout =
        StaticLayout.Builder.obtain(text, 0, text.length, paint, width)
            .setAlignment(Layout.Alignment.ALIGN_NORMAL)
            .setLineSpacing(lineSpacingExtra, lineSpacingMultiplier)
            .setIncludePad(includeFontPadding)
            .build()

    private companion object {
        const val ELLIPSIS = "\u2026"
    }
}
