/*
 * Contract exposing the current filter as a state flow, plus a suspending action handler.
 */
package com.ixdenex.android.editor.domainEditor.filter

import com.ixdenex.android.domain.entity.editor.Filter
import kotlinx.coroutines.flow.StateFlow

interface FilterEditor {

    val filterFlow: StateFlow<Filter>

    suspend fun performAction(action: FilterAction)

}
