/*
 * Drives the user drafts screen: drafts are read from the cache off the main thread and handed to
 * the view, deletions run in the given scope and report back on the main dispatcher, and opening
 * goes through the draft preparer. The errorCode field remembers the last failure so it can be
 * shown again on start, and each successful load, delete or open clears it.
 */
package com.ixdenex.android.app.ui.screen.profile.draft

import com.ixdenex.android.app.ui.base.presenter.BaseNavPresenter
import com.ixdenex.android.db.room.DraftCache
import com.ixdenex.android.domain.entity.editor.Draft
import com.ixdenex.android.ui.nav.base.core.Navigator
import com.ixdenex.android.usecase.editor.draft.DraftPreparer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class UserDraftsPresenter(
    private val scope: CoroutineScope,
    private val cache: DraftCache,
    private val draftPreparer: DraftPreparer,
    navigator: Navigator
) : BaseNavPresenter<UserDraftsView>(navigator) {

    /**
     * Set only by the open path, either by an empty draft or by a preparer error; null means no
     * error is waiting to be shown.
     */
    private var errorCode: Int? = null

    override fun onStart2() {
        loadUserDrafts()
        // This runs before the launched load can clear the field, so a pending error is shown
        // again on each start.
        errorCode?.let { view.showError(it) }
    }

    fun openDraft(draft: Draft) {
        draftPreparer.prepare(draft, object : DraftPreparer.PrepareListener {
            override fun onPrepared(draft: Draft) {
                // The source type is set before the clip check, so the draft is marked even when
                // opening it fails.
                draft.metadata.sourceType = Draft.Metadata.SourceType.PROFILE_PAGE
                if (draft.clips.isNotEmpty()) {
                    errorCode = null
                    view.openEditor(draft)
                } else {
                    // A draft without clips cannot be opened in the editor
                    errorCode = 1026
                    view.showError(1026)
                }
            }

            override fun onError(errorCode: Int) {
                // The qualified name is needed because the parameter shadows the field.
                this@UserDraftsPresenter.errorCode = errorCode
                view.showError(errorCode)
            }

            override fun onStart() {
                view.showPreparing()
            }
        })
    }

    fun loadUserDrafts() {
        view.showLoading()
        scope.launch(Dispatchers.IO) {
            val drafts = cache.getDrafts()
            withContext(Dispatchers.Main) {
                errorCode = null
                mainThread().post {
                    view.showDrafts(drafts)
                }
            }
        }
    }

    fun clearDrafts(drafts: ArrayList<Draft>) {
        view.showClearing()
        // No dispatcher is given here, so the deletion runs on the scope's own dispatcher rather
        // than on IO as the load does.
        scope.launch {
            cache.deleteDrafts(drafts)
            withContext(Dispatchers.Main) {
                errorCode = null
                view.onDraftsCleared()
            }
        }
    }

    fun deleteDraft(draft: Draft) {
        scope.launch {
            cache.deleteDraft(draft)
            withContext(Dispatchers.Main) {
                errorCode = null
                view.onDraftDeleted(draft)
            }
        }
    }
}
