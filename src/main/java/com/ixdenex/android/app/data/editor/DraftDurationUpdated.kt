/*
 * Wraps a callback; calling the object runs it through invoke.
 */
package com.ixdenex.android.app.data.editor

internal class DraftDurationUpdated(private val onUpdated: () -> Unit) {
    operator fun invoke() {
        onUpdated()
    }
}
