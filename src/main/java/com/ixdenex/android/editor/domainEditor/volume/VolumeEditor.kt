/*
 * Exposes the current volumes and applies volume actions in a coroutine.
 */
package com.ixdenex.android.editor.domainEditor.volume

import kotlinx.coroutines.flow.StateFlow

interface VolumeEditor {
    val state: StateFlow<VolumeState>

    suspend fun trigger(action: VolumeAction)
}
