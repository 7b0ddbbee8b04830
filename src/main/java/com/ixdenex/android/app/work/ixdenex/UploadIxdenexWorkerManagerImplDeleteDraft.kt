/*
 * Deletes the given draft from the repository, ignoring a null id and swallowing any failure.
 */
package com.ixdenex.android.app.work.ixdenex

import com.ixdenex.android.domain.entity.editor.Draft

@Suppress("TooGenericExceptionCaught")
suspend fun UploadIxdenexWorkerManagerImpl.deleteDraftFromStore(draftId: String?) {
    runCatching {
        draftId?.let { Draft(it) }?.also { draftRepository.deleteDraft(it) }
    }
}
