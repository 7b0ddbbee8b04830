/*
 * Wraps a callback as a plain (T) -> Unit function, so invoking it or calling dispatchContent runs
 * the callback.
 */
package com.ixdenex.android.app.util.livedata

class ObserveEventUnhandledContent<T>(private val onEventUnhandledContent: (T) -> Unit) : (T) -> Unit {
    override fun invoke(p1: T) {
        dispatchContent(p1)
    }

    fun dispatchContent(content: T) {
        onEventUnhandledContent(content)
    }
}
