/*
 * Declares a suspending contract that turns a list of media clips and a music id into a Draft.
 */
package com.ixdenex.android.domain.usecase.social.ixdenex

import com.ixdenex.android.domain.entity.editor.Draft
import com.ixdenex.android.domain.entity.media.Media

interface CreateDraftUseCase {
    suspend fun createDraft(clips: List<Media>, musicId: String): Draft
}
