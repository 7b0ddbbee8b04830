/*
 * Runs the supplied no-argument callback when executed; nothing else happens.
 */
package com.ixdenex.android.app.data.editor

class ReplaceAllClipsTask(private val onClipsAdded: () -> Unit) {

    fun run() {
        onClipsAdded()
    }
}
