/*
 * Reports keyboard show/hide changes from window insets dispatches, using a shared flag so the
 * callback fires only when IME visibility differs from the last reported value.
 */
package com.ixdenex.android.app.util.ui

import android.view.View
import android.view.WindowInsets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import kotlin.jvm.internal.Ref.BooleanRef

internal class KeyboardInsetsListener(
    private val targetView: View,
    private val ref: BooleanRef,
    private val callback: (Boolean) -> Unit
) : View.OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(view: View, windowInsets: WindowInsets): WindowInsets {
        // Null root insets count as keyboard hidden.
        val isKeyboardVisible = ViewCompat.getRootWindowInsets(targetView)
            ?.isVisible(WindowInsetsCompat.Type.ime()) == true
        if (isKeyboardVisible != ref.element) {
            callback(isKeyboardVisible)
            ref.element = isKeyboardVisible
        }
        // Insets are returned as received.
        return windowInsets
    }
}
