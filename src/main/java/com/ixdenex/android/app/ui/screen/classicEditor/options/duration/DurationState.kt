package com.ixdenex.android.app.ui.screen.classicEditor.options.duration

/**
 * The clips' total length and the draft's chosen length, in seconds. The panel reads the chosen
 * length as [seconds], shows the total as [label], and takes a state as known once [index] (the
 * total) is set.
 */
data class DurationState(val totalSeconds: Int = 0, val selectedSeconds: Int = 3) {
    val seconds: Int get() = selectedSeconds
    val index: Int get() = totalSeconds
    val label: String get() = "${totalSeconds}s"
}
