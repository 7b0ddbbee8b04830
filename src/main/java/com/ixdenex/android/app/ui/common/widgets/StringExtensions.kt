/*
 * Flags possible emoji, replaces a default sound name with a localized label, and turns text into
 * colored clickable spans. Both span builders go through applySpans: one covers the whole text
 * with a single callback, and the other covers each Annotation range of a resource string and
 * passes that annotation's value to the callback.
 */
package com.ixdenex.android.app.ui.common.widgets

import android.content.Context
import android.text.Annotation
import android.text.Spanned
import android.text.SpannableString
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.graphics.Typeface
import android.view.View
import androidx.annotation.ColorInt
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.UnderlineClickableSpan

@Suppress("unused")
fun String.containsEmoji(): Boolean {
    var hasEmoji = false
    // Checks single UTF-16 chars, so any character outside the Basic Multilingual Plane counts
    // through its surrogate halves, emoji or not, and symbols such as © count as OTHER_SYMBOL.
    for (i in this.indices) {
        when (Character.getType(this[i])) {
            Character.OTHER_SYMBOL.toInt() -> hasEmoji = true
            Character.SURROGATE.toInt() -> hasEmoji = true
        }
    }
    return hasEmoji
}

fun String.localizeSoundName(context: Context): String {
   return when {
        // The match is exact and case-sensitive, so "original sound" or a blank " " is returned
        // unchanged.
        this == "Original Sound" -> {
            context.getString(R.string.label_original_sound)
        }
        this.isEmpty() -> {
            context.getString(R.string.label_original_sound)
        }
        else -> {
            this
        }
    }
}

fun CharSequence.toClickableSpannable(@ColorInt color: Int, bold: Boolean = false, underline: Boolean = false, onClick: (View) -> Unit): CharSequence {
    val string = SpannableString(this)
    applySpans(string, color, bold, underline, onClick, 0, this.length)
    return string
}

private fun applySpans(string: SpannableString, @ColorInt color: Int, bold: Boolean, underline: Boolean, onClick: (View) -> Unit, start: Int, end: Int) {
    // EXCLUSIVE_EXCLUSIVE leaves text inserted later at either boundary outside all three spans.
    string.setSpan(UnderlineClickableSpan(underline) { onClick(it) }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    string.setSpan(ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    if (bold) {
        string.setSpan(StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}

fun CharSequence.transformToClickableSpannable(@ColorInt color: Int, bold: Boolean = false, underline: Boolean = false, onClick: (String) -> Unit): CharSequence {
    // Only a SpannedString, as getText returns for a string resource carrying annotation tags, is
    // processed; other inputs come back without click spans.
    if (this !is SpannedString) return this
    val spans = this.getSpans(0, this.length, Annotation::class.java)
    val string = SpannableString(this)
    spans.forEach { annotation ->
        val start = this.getSpanStart(annotation)
        val end = this.getSpanEnd(annotation)
        applySpans(string, color, bold, underline, { onClick(annotation.value) }, start, end)
    }
    return string
}
