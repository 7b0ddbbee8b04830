/*
 * Adapts a handler function to View.OnApplyWindowInsetsListener, passing it the view and insets
 * together with the padding, margins and height captured when the listener was built, and returns
 * the insets unchanged so they still reach other views.
 */
package com.ixdenex.android.app.ui.screen.camera.widget

import android.view.View
import android.view.WindowInsets

class InsetsListener(
    private val handler: (
        view: View,
        insets: WindowInsets,
        padding: EditTextDialog.Padding,
        margin: EditTextDialog.Margins,
        height: Int
    ) -> Unit,
    private val padding: EditTextDialog.Padding,
    private val margins: EditTextDialog.Margins,
    private val height: Int
) : View.OnApplyWindowInsetsListener {

    override fun onApplyWindowInsets(view: View, insets: WindowInsets): WindowInsets {
        handler(
            view,
            insets,
            padding,
            margins,
            height
        )
        return insets
    }
}
