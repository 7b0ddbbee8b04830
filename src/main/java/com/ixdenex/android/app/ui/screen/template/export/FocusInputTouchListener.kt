/*
 * Moves focus to the caption field and forces the soft keyboard open on a touch that arrives while
 * the caption is unfocused.
 */
package com.ixdenex.android.app.ui.screen.template.export

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import app.ui.binding.TemplateExportBinding

private class FocusInputTouchListener(
    private val binding: TemplateExportBinding,
    private val fragment: TemplateExportFragment
) : View.OnTouchListener {

    /**
     * The lint suppression is needed because onTouch never calls performClick.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (!binding.fieldCaption.hasFocus()) {
            binding.fieldCaption.requestFocus()
            (fragment.activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?)?.toggleSoftInputFromWindow(
                binding.fieldCaption.applicationWindowToken,
                InputMethodManager.SHOW_FORCED,
                0
            )
            // The focusing touch is consumed, even when there is no activity to show the keyboard.
            return true
        }

        // Once the caption has focus, touches pass on to the view's normal handling.
        return false
    }
}
