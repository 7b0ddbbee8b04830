package com.ixdenex.android.app.ui.screen.selectmusic.revamp

/**
 * Finishes the host activity of the fragment.
 */
internal class FinishHostActivityHandler(
    private val fragment: SelectMusicFragment
) : () -> Unit {
    /**
     * requireActivity() throws IllegalStateException if the fragment is no longer attached, so
     * call this only while the screen is shown.
     */
    override fun invoke() {
        fragment.requireActivity().finish()
    }
}
