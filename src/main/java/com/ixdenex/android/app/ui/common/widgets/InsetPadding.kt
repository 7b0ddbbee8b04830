package com.ixdenex.android.app.ui.common.widgets

/**
 * A view's initial padding values
 */
class InsetPadding(
    private val paddingLeft: Int,
    private val paddingTop: Int,
    private val paddingRight: Int,
    private val paddingBottom: Int
)
