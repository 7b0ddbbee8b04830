package com.ixdenex.android.app.ui.screen.selectmusic.revamp

internal class EmptyStateFocusHandler(
    private val onSearchFocusChange: (Boolean) -> Unit
) : (Boolean) -> Unit {
    /**
     * Only a gain of focus is forwarded, and it is forwarded as false.
     */
    fun onSearchFocusChanged(hasFocus: Boolean) {
        if (hasFocus) {
            onSearchFocusChange(false)
        }
    }

    public override fun invoke(p1: Boolean) {
        onSearchFocusChanged(p1)
    }
}
