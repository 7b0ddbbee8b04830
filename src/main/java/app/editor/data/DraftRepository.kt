/*
 * Contract for saving a draft, reported through start, success and integer error-code callbacks.
 */
package app.editor.data

import com.ixdenex.android.domain.entity.editor.Draft

interface DraftRepository {
    fun saveDraft(draft: Draft, listener: DraftSaveListener)

    interface DraftSaveListener {
        fun onStart()
        fun onDraftSaved(draft: Draft)
        fun onError(code: Int)
    }
}
