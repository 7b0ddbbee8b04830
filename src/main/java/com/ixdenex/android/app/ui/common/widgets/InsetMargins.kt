package com.ixdenex.android.app.ui.common.widgets

/**
 * Class to hold a view's initial margin values
 */
class InsetMargins(val left: Int, val top: Int, val right: Int, val bottom: Int)
