/*
 * Pushes a toolbar below the status bar by setting its top margin to the captured top margin plus
 * the top system window inset, while the other margins go back to their captured values. Padding
 * and height reach it but play no part in the result.
 */
package com.ixdenex.android.app.ui.screen.camera.widget

import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import androidx.core.view.updateLayoutParams

object ToolbarInsetsHandler : (
    View,
    WindowInsets,
    EditTextDialog.Padding,
    EditTextDialog.Margins,
    Int
) -> Unit {
    override fun invoke(
        view: View,
        insets: WindowInsets,
        padding: EditTextDialog.Padding,
        margin: EditTextDialog.Margins,
        height: Int
    ) {
        applyToolbarInsets(view, insets, padding, margin, height)
    }

    private fun applyToolbarInsets(
        view: View,
        insets: WindowInsets,
        padding: EditTextDialog.Padding,
        margin: EditTextDialog.Margins,
        height: Int
    ) {
        val statusBarHeight = insets.systemWindowInsetTop

        view.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            leftMargin = margin.leftMargin + 0
            // Adding to the captured margin keeps repeated dispatches from stacking: a 16px
            // starting margin with a 24px status bar gives 40px every time.
            topMargin = margin.topMargin + statusBarHeight
            rightMargin = margin.rightMargin + 0
            bottomMargin = margin.bottomMargin + 0
        }
    }
}
