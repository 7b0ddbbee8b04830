/*
 * Outcomes the drafts view model emits: loading, success, empty, failure with a code and not-found
 * when opening a draft, plus a bundle for creating a project.
 */
package com.ixdenex.android.app.ui.screen.profile.draft

import android.os.Bundle
import com.ixdenex.android.domain.entity.editor.Draft

sealed class UserDraftsState {
    object EditDraftLoading : UserDraftsState()
    data class EditDraftSuccess(val draft: Draft) : UserDraftsState()
    object EditDraftEmpty : UserDraftsState()
    data class EditDraftFail(val errorCode: Int) : UserDraftsState()
    object EditDraftNotFound : UserDraftsState()
    data class CreateProject(val bundle: Bundle) : UserDraftsState()
}
