package com.ixdenex.android.app.ui.screen.classicEditor

// Starts playback on the fragment's view model from a coroutine
internal class StartPlaybackCoroutine(private val fragment:ClassicPlaybackFragment) {
    suspend operator fun invoke() {
        // Passing skipTransitions true starts this playback with transitions skipped.
        fragment.getEditorViewModel().startEditorPlaybackAsync(skipTransitions =  true)
    }
}
