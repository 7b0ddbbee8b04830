/*
 * Backs the profile drafts screen by observing cached drafts, keeping the raw list and mapping it
 * to UI models for display. Delete, clear and edit find drafts by id in that kept list, so they
 * see only what the flow last emitted. Outcomes reach the screen as UserDraftsState values through
 * emitEffect.
 */
package com.ixdenex.android.app.ui.screen.profile.draft

import analytics.Analytics
import androidx.core.os.bundleOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.ixdenex.android.app.ui.common.util.refreshUserCreativeCloud
import com.ixdenex.android.domain.entity.editor.Draft
import com.ixdenex.android.domain.entity.editor.ucc
import com.ixdenex.android.domain.error.BaseDomainException
import com.ixdenex.android.mvvm.BaseViewModel
import dispatchers.DispatcherProvider
import app.draft.DraftMapper
import app.draft.UserDraftUiModel
import app.editor.data.DraftRepository
import app.editor.data.saveDraftAwait
import app.analytics.events.ProjectEvent
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import app.data.store.LocalDataSource
import app.user.currentUserId
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class UserDraftsViewModel @Inject constructor(
    private val cache: LocalDataSource,
    private val prepareDraft: DraftRepository,
    private val dispatcherProvider: DispatcherProvider,
    private val mapper: DraftMapper
) : BaseViewModel<UserDraftsState>() {

    /**
     * Written by the state flow on the main dispatcher; stays empty until state is observed and
     * the cache emits.
     */
    private var drafts: List<Draft> = emptyList()

    val state: LiveData<List<UserDraftUiModel>> = cache.observeDrafts()
        .onEach { drafts = it }
        .map { mapper.toUiModels(it) }
        .asLiveData(viewModelScope.coroutineContext + dispatcherProvider.main())

    /**
     * Deletes every kept draft with this id; an unknown id deletes nothing.
     */
    fun clearDrafts(id: String) = viewModelScope.launch(dispatcherProvider.io()) {
        val draft = drafts.filter { it.id == id }
        draft.forEach { cache.deleteDraft(it) }
    }

    /**
     * Calls refreshUserCreativeCloud first, then builds a draft marked as from the profile page
     * and passes it under the bundle key "draft".
     */
    fun createDraft() {
        refreshUserCreativeCloud(ucc())

        val bundle = bundleOf(
            "draft" to ucc().buildDraft(
                Draft.Metadata.SourceType.PROFILE_PAGE
            )
        )

        emitEffect {
            UserDraftsState.CreateProject(bundle)
        }
    }

    fun deleteDraft(id: String) = viewModelScope.launch(dispatcherProvider.io()) {
        // Unlike clearDrafts, an id missing from the list makes the !! throw, so nothing is
        // deleted or tracked.
        val draft = drafts.firstOrNull { it.id == id }!!
        cache.deleteDraft(draft)

        // Track events of Delete Draft

        Analytics.getEventTrackers().track(
            ProjectEvent.DraftEvent.Delete(
                userId = currentUserId(),
                draft = draft
            )
        )
    }

    fun editDraft(id: String) {
        // Loading is always emitted first, then one of Success, Empty, NotFound or Fail.
        viewModelScope.launch {
            emitEffect { UserDraftsState.EditDraftLoading }
            try {
                val draft = drafts.firstOrNull { it.id == id }
                if (draft != null) {
                    // The saved result, not the cached draft, goes to the editor, retagged as from
                    // the profile page.
                    val preparedDraft = prepareDraft.saveDraftAwait(draft).apply {
                        metadata.sourceType = Draft.Metadata.SourceType.PROFILE_PAGE
                    }
                    // A draft with no clips(false) is reported as Empty instead of opened.
                    if (preparedDraft.clips(false).isNotEmpty()) {
                        emitEffect { UserDraftsState.EditDraftSuccess(preparedDraft) }
                    } else {
                        emitEffect { UserDraftsState.EditDraftEmpty }
                    }
                } else {
                    emitEffect { UserDraftsState.EditDraftNotFound }
                }
            } catch (e: BaseDomainException) {
                // Only BaseDomainException failures become Fail, carrying their code.
                emitEffect { UserDraftsState.EditDraftFail(e.code) }
            }
        }
    }
}
