/*
 * Runs the callback for an observed OneShotEvent only the first time it is consumed under this
 * tag.
 */
package com.ixdenex.android.app.ui.screen.channels.main

import androidx.lifecycle.Observer

class EventObserver(
    private val tag: String,
    private val onEventUnhandledContent: (OneShotEvent) -> Unit
) : Observer<OneShotEvent> {

    override fun onChanged(value: OneShotEvent) {
        value?.consume(tag)?.run { onEventUnhandledContent.invoke(value) }
    }
}
