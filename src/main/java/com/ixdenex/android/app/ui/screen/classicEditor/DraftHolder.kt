package com.ixdenex.android.app.ui.screen.classicEditor

import com.ixdenex.android.domain.entity.editor.Draft

/**
 * The classic editor's draft and how it was opened (a new draft, a remix), as onCreate copies them
 * from the intent; null flags mean the intent did not say.
 */
class DraftHolder(@Suppress("UNUSED_PARAMETER") activity: ClassicEditorActivity) {
    var draft: Draft = Draft()
    var isNewDraft: Boolean? = null
    var fromRemix: Boolean? = null
}
