package com.ixdenex.android.editor.domainEditor.filter

import com.ixdenex.android.domain.entity.editor.Filter
import com.ixdenex.android.editor.domainEditor.ContentSlot
import com.ixdenex.android.editor.domainEditor.DraftAdapter
import com.ixdenex.android.editor.ve.editor.filter.VEFilterEditor
import java.io.File
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext
import dispatchers.DispatcherProvider
import javax.inject.Inject
import dagger.hilt.android.scopes.ActivityRetainedScoped

@ActivityRetainedScoped
class DomainFilterEditor @Inject constructor(
    private val draftAdapter: DraftAdapter,
    private val filterEditor: VEFilterEditor,
    private val dispatcher: DispatcherProvider,
) : FilterEditor {

    /**
     * Exposes the draft's flow directly, so collectors see each draftAdapter.setFilter call.
     */
    override val filterFlow: StateFlow<Filter> = draftAdapter.filter

    /**
     * Written by SaveFilter and read by RemoveFilter, with Filter.None as the fallback.
     */
    private val filterStore = ContentSlot<Filter>()

    override suspend fun performAction(action: FilterAction) {
        when (action) {
            is FilterAction.ApplyFilter -> setFilter(action.filter)
            is FilterAction.RemoveFilter -> setFilter(filterStore.takeOr(Filter.None))
            is FilterAction.SaveFilter -> filterStore.put(draftAdapter.filter.value)
        }
    }

    private suspend fun setFilter(filter: Filter) {
        // The file check and both updates run on the io dispatcher.
        withContext(dispatcher.io()) {
            val filterPath: String?
            val domainFilter: Filter
            // Fall back to no filter when the filter file is missing.
            if (File(filter.path).exists()) {
                filterPath = filter.path
                domainFilter = filter
            } else {
                filterPath = null
                domainFilter = Filter.None
            }
            // The engine gets the path before the draft is updated; a missing file sends null and
            // Filter.None.
            filterEditor.applyGlobalFilter(filterPath)
            draftAdapter.setFilter(domainFilter)
        }
    }
}
