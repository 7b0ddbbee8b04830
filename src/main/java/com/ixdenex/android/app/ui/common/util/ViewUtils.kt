/*
 * Small View extensions for enabling, selecting and checking views, and for setting up EditText
 * input and cursor position. The single-click helpers wrap the callback in a
 * DebouncedClickListener with its default 500 ms delay.
 */
package com.ixdenex.android.app.ui.common.util

import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView

fun CompoundButton.checkButton() {
    isChecked = true
}

/**
 * Alpha is left as it is.
 */
fun View.disableView() {
    isEnabled = false
}

/**
 * Resetting alpha to 1 also undoes the 0.5 dimming from disableViewDimmed.
 */
fun View.enableView() {
    isEnabled = true
    alpha = 1f
}

fun View.disableViewDimmed() {
    isEnabled = false
    alpha = 0.5f
}

fun View.selectView() {
    isSelected = true
}

fun View.deselectView() {
    isSelected = false
}

/**
 * For the text "abc", length() is 3, so the cursor lands after the last character.
 */
fun EditText.moveCursorToEnd() {
    this.setSelection(this.length())
}

fun Toolbar.setNavigationOnSingleClickListener(onSingleClick: (View) -> Unit) {
    setNavigationOnClickListener(DebouncedClickListener(onSingleClick = onSingleClick))
}

fun View.setOnSingleClickListener(onSingleClick: (View) -> Unit) {
    setOnClickListener(DebouncedClickListener(onSingleClick = onSingleClick))
}

/**
 * Only the children attached when this is called are changed.
 */
fun RecyclerView.setChildrenClickable(clickable: Boolean) {
    children.forEach { child ->
        child.isClickable = clickable
    }
}

fun EditText.getTextString(): String {
    return this.text.toString()
}

/**
 * Sets an EditText up for the editor's text paster: free text over several lines, no spelling
 * suggestions, wrapped rather than scrolled sideways.
 */
fun android.widget.EditText.setupEditText() {
    inputType = android.text.InputType.TYPE_CLASS_TEXT or
        android.text.InputType.TYPE_TEXT_FLAG_MULTI_LINE or
        android.text.InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
    setHorizontallyScrolling(false)
    // Int.MAX_VALUE puts no cap on the number of lines.
    maxLines = Int.MAX_VALUE
    // Moves the cursor to the end, or to offset 0 when text is null.
    setSelection(text?.length ?: 0)
}
