/*
 * Wraps a click handler so that each invocation runs onClick only inside the given EventCutter's
 * cut call.
 */
package com.ixdenex.android.app.ui.screen.editor.preview

import com.ixdenex.android.app.util.ui.EventCutter

internal class DurationExceedIndicatorClickLambda(
    private val eventCutter: EventCutter,
    private val onClick: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        eventCutter.cut { onClick() }
    }
}
