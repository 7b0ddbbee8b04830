package com.ixdenex.android.app.ui.screen.classicEditor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import timeline.TimelineState

/**
 * The changes made in the open option panel, latest last, until they are kept or dropped.
 */
class EditSnapshotManager {
    private val changes = MutableStateFlow<List<TimelineState>>(emptyList())

    fun record(change: TimelineState) {
        changes.value = changes.value + change
    }

    fun latest(): TimelineState? = changes.value.lastOrNull()

    fun hasChanges(): Boolean = changes.value.isNotEmpty()

    fun hasChangesFlow(): Flow<Boolean> = changes.map { it.isNotEmpty() }

    fun reset() {
        changes.value = emptyList()
    }
}
