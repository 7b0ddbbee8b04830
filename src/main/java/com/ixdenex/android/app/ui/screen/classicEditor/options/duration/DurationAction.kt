package com.ixdenex.android.app.ui.screen.classicEditor.options.duration

/**
 * A duration in seconds picked on the slider ([Change]) or put back over the one before ([Apply]).
 */
sealed class DurationAction {
    abstract val duration: Int

    data class Change(override val duration: Int) : DurationAction()
    data class Apply(override val duration: Int, val previousDuration: Int) : DurationAction()
}
