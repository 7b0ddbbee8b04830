/*
 * Reports keyboard visibility for a view by reading the IME state from its root insets once its
 * layout has settled. It reports that first value, then installs a KeyboardInsetsListener seeded
 * with the same value, so later insets dispatches report only changes. Also gives views a
 * LayoutInflater built from their context.
 */
package com.ixdenex.android.app.util.ui

import android.view.LayoutInflater
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import kotlin.jvm.internal.Ref.BooleanRef

/**
 * Reports whether the keyboard is shown once the view is laid out, then again each time
 * a window insets change flips it.
 */
fun View.setKeyboardVisibilityCallback(keyboardCallback: (Boolean) -> Unit) {
    // A view not yet laid out, or waiting for layout, may lack root insets, so the first read
    // waits for the next layout pass.
    if (!ViewCompat.isLaidOut(this) || isLayoutRequested) {
        addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                view: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                // Removed first so this setup runs only on the first layout change.
                view.removeOnLayoutChangeListener(this)
                val keyboardVisibleRef = BooleanRef()
                val isKeyboardVisible = ViewCompat.getRootWindowInsets(view)
                    ?.isVisible(WindowInsetsCompat.Type.ime()) == true
                // Seeding the flag with the reported value keeps the listener from reporting it
                // again on the next dispatch.
                keyboardVisibleRef.element = isKeyboardVisible
                keyboardCallback(isKeyboardVisible)
                val keyboardInsetsListener = KeyboardInsetsListener(
                    view,
                    keyboardVisibleRef,
                    keyboardCallback
                )
                // A view holds one such listener, so this replaces any set before.
                setOnApplyWindowInsetsListener(keyboardInsetsListener)
            }
        })
    } else {
        val keyboardVisibleRef = BooleanRef()
        val isKeyboardVisible = ViewCompat.getRootWindowInsets(this)
            ?.isVisible(WindowInsetsCompat.Type.ime()) == true
        keyboardVisibleRef.element = isKeyboardVisible
        keyboardCallback(isKeyboardVisible)
        val keyboardInsetsListener = KeyboardInsetsListener(
            this,
            keyboardVisibleRef,
            keyboardCallback
        )
        setOnApplyWindowInsetsListener(keyboardInsetsListener)
    }
}

inline val View.layoutInflater: LayoutInflater
    get() = LayoutInflater.from(this.context)
