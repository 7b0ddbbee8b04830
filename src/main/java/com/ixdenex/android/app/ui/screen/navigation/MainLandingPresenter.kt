/*
 * Finds a cached draft still flagged for export and shows it on the landing view, which can then
 * discard it or have it prepared and opened. Cache work is launched in the supplied scope with a
 * Crashlytics-reporting handler added. DraftPreparer callbacks are relayed straight to the view.
 */
package com.ixdenex.android.app.ui.screen.navigation

import cache.DraftCache
import com.ixdenex.android.app.model.helper.FeedbackHandler
import com.ixdenex.android.app.ui.base.presenter.BaseNavPresenter
import com.ixdenex.android.domain.entity.editor.Draft
import draft.DraftPreparer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MainLandingPresenter(
    coroutineScope: CoroutineScope,
    private val cache: DraftCache,
    private val feedbackHandler: FeedbackHandler,
    private val prepareDraft: DraftPreparer
) : BaseNavPresenter<MainLandingView>(null) {

    /**
     * Adding the handler means failures in the cache launches below are reported to Crashlytics.
     */
    private val coroutineScope = coroutineScope + CrashLoggingExceptionHandler()

    fun discardPendingDraft(draft: Draft) {
        // Cleared synchronously before the delete is launched, so the flag is off even if deletion
        // fails.
        draft.metadata.pendingExport = false
        coroutineScope.launch {
            cache.deleteDraft(draft)
        }
    }

    fun getPendingProject() {
        coroutineScope.launch {
            // Only the first stored draft is offered, and only while it is still marked for export
            val draft = cache.loadDrafts().firstOrNull()
            if (draft?.metadata?.pendingExport == true) {
                // The view is updated on the main thread, because the load runs on whatever
                // dispatcher the scope uses.
                withContext(Dispatchers.Main) {
                    view.showPendingDraft(draft)
                }
            }
        }
    }

    fun prepareAndOpenDraft(draft: Draft?) {
        if (draft != null) {
            prepareDraft.prepare(
                draft,
                object : DraftPreparer.PrepareDraftCallback {
                    override fun onStart() {
                        view.onPrepareDraftStarted()
                    }

                    override fun onError(result: Int) {
                        view.onPrepareDraftFailed(draft, result)
                    }

                    override fun onPrepared(draft: Draft) {
                        view.onDraftPrepared(draft)
                    }
                }
            )
        }
    }
}
