/*
 * Touch listener for the export screen's input field. When the field lacks focus, a touch requests
 * focus and forces the soft keyboard open through the activity's InputMethodManager.
 */
package com.ixdenex.android.app.ui.screen.editor

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.ixdenex.android.databinding.FragmentNewExportIxdenexBinding
class FocusKeyboardTouchListener(
    private val binding: FragmentNewExportIxdenexBinding,
    private val fragment: RevampExportIxdenexFragment
) : View.OnTouchListener {
    // The first touch focuses the input and opens the keyboard; later touches are not consumed.
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (!binding.inputField.hasFocus()) {
            // Focus is requested even when no activity or InputMethodManager is available; the
            // nullable chain below then skips only the keyboard toggle, and the touch is still
            // consumed.
            binding.inputField.requestFocus()
            (fragment.activity?.getSystemService(
                Context.INPUT_METHOD_SERVICE
            ) as InputMethodManager?)?.toggleSoftInputFromWindow(
                binding.inputField.applicationWindowToken,
                InputMethodManager.SHOW_FORCED,
                0
            )
            return true
        }
        return false
    }
}
