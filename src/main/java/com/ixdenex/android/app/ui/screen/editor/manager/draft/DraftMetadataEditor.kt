/*
 * Thin pass-through that writes a draft's caption and categories straight to the draft adapter,
 * with one adapter call per setter and no checks.
 */
package com.ixdenex.android.app.ui.screen.editor.manager.draft

import com.ixdenex.android.editor.domainEditor.DraftAdapter
import javax.inject.Inject
import dagger.hilt.android.scopes.ActivityRetainedScoped

@ActivityRetainedScoped
class DraftMetadataEditor @Inject constructor(private val draftAdapter: DraftAdapter) {
    fun setCaption(caption: String) {
        draftAdapter.setCaption2(caption)
    }

    fun setCategories(categories: List<String>) {
        draftAdapter.setCategories2(categories)
    }
}
