package com.ixdenex.android.editor.domainEditor.duration

import java.time.Duration

/**
 * Actions accepted by DurationEditor.trigger; DomainDurationEditor treats Dismiss and Finish as
 * no-ops through its else branch.
 */
sealed interface DurationAction {
    data class Change(val duration: Duration) : DurationAction
    object OpenEditor : DurationAction
    object Preview : DurationAction
    object Dismiss : DurationAction
    object Fit : DurationAction
    object Finish : DurationAction
    data class ConfirmChange(val duration: Duration) : DurationAction
}
