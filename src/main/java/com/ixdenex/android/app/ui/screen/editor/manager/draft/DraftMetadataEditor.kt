package com.ixdenex.android.app.ui.screen.editor.manager.draft

import com.ixdenex.android.editor.domainEditor.DraftAdapter

class DraftMetadataEditor(private val draftAdapter: DraftAdapter) {
    /**
     * Values go straight to the adapter; nothing here validates or trims them.
     */
    fun setCaption(caption: String) {
        draftAdapter.setCaption2(caption)
    }

    fun setCategories(categories: List<String>) {
        draftAdapter.setCategories2(categories)
    }
}
