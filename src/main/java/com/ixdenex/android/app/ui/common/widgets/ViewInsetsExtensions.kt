/*
 * Lets a view react to window insets while keeping its original layout values.
 * setWindowInsetsListener records the padding, margins and layout height once, when it is called.
 * Those recorded values are passed to the block each time insets arrive, so repeated dispatches
 * start from the same base and do not stack. It then asks for insets at once if the view is
 * attached, or on its first attach.
 */
package com.ixdenex.android.app.ui.common.widgets

import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets

/**
 * Sets the margins to the view's initial margins plus the system window insets of the chosen sides
 */
fun View.applySystemWindowInsetsMargin(
    applyLeft: Boolean = false,
    applyTop: Boolean = false,
    applyRight: Boolean = false,
    applyBottom: Boolean = false
) {
    setWindowInsetsListener { view, insets, _, margin, _ ->
        val leftInset = if (applyLeft) insets.systemWindowInsetLeft else 0
        val topInset = if (applyTop) insets.systemWindowInsetTop else 0
        val rightInset = if (applyRight) insets.systemWindowInsetRight else 0
        val bottomInset = if (applyBottom) insets.systemWindowInsetBottom else 0
        view.layoutParams = (view.layoutParams as ViewGroup.MarginLayoutParams).apply {
            // Example: an initial top margin of 16 with a top inset of 24 gives 40. A second
            // dispatch with the same inset still gives 40, not 64.
            leftMargin = margin.left + leftInset
            topMargin = margin.top + topInset
            rightMargin = margin.right + rightInset
            bottomMargin = margin.bottom + bottomInset
        }
    }
}

private fun View.requestInsetsWhenAttached() {
    if (isAttachedToWindow) {
        requestApplyInsets()
    } else {
        addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                // The listener removes itself so that insets are requested only on the first
                // attach.
                v.removeOnAttachStateChangeListener(this)
                v.requestApplyInsets()
            }

            override fun onViewDetachedFromWindow(v: View) = Unit
        })
    }
}

fun View.setWindowInsetsListener(
        block: (view: View, insets: WindowInsets, origPadding: InsetPadding, origMargin: InsetMargins,
            origHeight: Int) -> Unit
) {
    // These values are read when this function is called, so the view's layout params must already
    // be MarginLayoutParams. If they are not, getInitialMargin throws IllegalArgumentException.
    val initialPadding = getInitialPadding()
    val initialMargin = getInitialMargin()
    val layoutHeight = getLayoutHeight()
    setOnApplyWindowInsetsListener { v, insets ->
        invokeInsetsBlock(block, initialPadding, initialMargin, layoutHeight, v, insets)
    }
    requestInsetsWhenAttached()
}

private fun invokeInsetsBlock(
    block: (View, WindowInsets, InsetPadding, InsetMargins, Int) -> Unit,
    initialPadding: InsetPadding,
    initialMargin: InsetMargins,
    layoutHeight: Int,
    v: View,
    insets: WindowInsets
): WindowInsets {
    block(v, insets, initialPadding, initialMargin, layoutHeight)
    // The listener passes the insets on unchanged after running the block; it does not consume
    // them.
    return insets
}

/**
 * The height can be a negative constant such as MATCH_PARENT or WRAP_CONTENT rather than a pixel
 * size.
 */
private fun View.getLayoutHeight() = layoutParams.height

private fun View.getInitialMargin(): InsetMargins {
    val layoutParams = this.layoutParams as? ViewGroup.MarginLayoutParams
            ?: throw IllegalArgumentException("Invalid view layout params")
    return InsetMargins(layoutParams.leftMargin, layoutParams.topMargin,
            layoutParams.rightMargin, layoutParams.bottomMargin)
}

private fun View.getInitialPadding() = InsetPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
