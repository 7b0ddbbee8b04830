/*
 * Wraps a DebugItem for the list, either plain or with an optional string id. Both forms copy the
 * label from the wrapped item when constructed, and withId builds the id-carrying form.
 */
package com.ixdenex.android.app.ui.screen.debug.main

import com.ixdenex.android.domain.entity.system.DebugItem

internal sealed interface DebugListItem {

    val debugItem: DebugItem
    val label: String

    data class Generics(
        override val debugItem: DebugItem
    ) : DebugListItem {
        override val label: String = debugItem.label
    }

    data class IDAttached(
        override val debugItem: DebugItem,
        val id: String?
    ) : DebugListItem {
        override val label: String = debugItem.label
    }

    companion object {
        fun DebugItem.withId(id: String?): DebugListItem {
            return IDAttached(this, id)
        }
    }
}
