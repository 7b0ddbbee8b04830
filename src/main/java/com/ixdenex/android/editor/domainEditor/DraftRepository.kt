/*
 * Suspending lookup that returns the Draft stored under a given id.
 */
package com.ixdenex.android.editor.domainEditor

import com.ixdenex.android.domain.entity.editor.Draft

interface DraftRepository {

    suspend fun load(draftId: String): Draft
}
