package com.ixdenex.android.app.ui.screen.finduser.mappers

interface IxdenexCountFormatter {
    /**
     * Returns the display text for a ixdenex count.
     */
    fun formatIxdenexCount(ixdenexCount: Int): String
}
