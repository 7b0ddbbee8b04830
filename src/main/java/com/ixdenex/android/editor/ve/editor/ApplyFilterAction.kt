package com.ixdenex.android.editor.ve.editor

import com.ixdenex.android.domain.entity.editor.Filter
import java.io.File

internal class ApplyFilterAction(
    private val filter: Filter,
    private val editor: VEVideoEditor,
) {
    suspend fun run() {
        // Fall back to no filter when the filter file is missing
        val path = if (File(filter.path).exists()) {
            filter.path
        } else {
            null
        }

        val appliedFilter = if (path == null) {
            Filter.None
        } else {
            filter
        }

        // The draft and the filter editor change together: a missing file gives Filter.None here
        // and a null path below.
        editor.draft.filter = appliedFilter
        editor.filterEditor.updateFilter(path)
    }
}
