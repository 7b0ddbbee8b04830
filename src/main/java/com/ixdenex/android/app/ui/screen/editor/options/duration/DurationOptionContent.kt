/*
 * Renders DurationOption from the fragment's view model, passing its editor state, available
 * durations and coroutine scope as three separate arguments.
 */
package com.ixdenex.android.app.ui.screen.editor.options.duration

import androidx.compose.runtime.Composable

@Composable
fun DurationOptionContent(fragment: DurationOptionFragment) {
    DurationOption(
        durationState = DurationOptionFragment.viewModelOf(fragment).editorState(),
        durations = DurationOptionFragment.viewModelOf(fragment).durationOptions(),
        coroutineScope = DurationOptionFragment.viewModelOf(fragment).scope()
    )
}
