/*
 * Saves the current draft to local storage in a scope supplied by the caller, and reports whether
 * unsaved changes remain. The factory injects the scope, and save runs on the IO dispatcher. The
 * saving flag is raised while the draft is built, stored and reported to analytics.
 */
package com.ixdenex.android.app.ui.screen.editor.manager.draft

import analytics.Analytics
import dagger.Lazy
import com.ixdenex.android.editor.domainEditor.DraftAdapter
import dispatchers.DispatcherProvider
import app.analytics.events.ProjectEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import app.data.store.LocalDataSource
import app.user.currentUserId
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

class SaveDraftManager @AssistedInject constructor(
    private val draftAdapter: DraftAdapter,
    private val cacheRepo: Lazy<LocalDataSource>,
    @Assisted private val scope: CoroutineScope,
    private val dispatcher: DispatcherProvider
) {
    private val savingState = MutableStateFlow(false)
    val saving = savingState.asStateFlow()

    fun save() = scope.launch(dispatcher.io) {
        savingState.value = true
        val draft = draftAdapter.buildDraft()
        // The local data source is created on the first get, so it is not built until a save
        // happens.
        cacheRepo.get().saveDraft(draft)
        Analytics.getEventTrackers().track(ProjectEvent.DraftEvent.Save(currentUserId(), draft))
        savingState.value = false
    }

    /**
     * Negates the adapter's change check, so true means no changes are pending.
     */
    suspend fun isDraftSaved() = !draftAdapter.hasDraftChanged()

    @AssistedFactory
    interface Factory {
        fun create(scope: CoroutineScope): SaveDraftManager
    }
}
