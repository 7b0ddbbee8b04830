/*
 * Tracks whether a report is being posted, and its upload progress when that is known.
 */
package com.ixdenex.android.app.ui.screen.settings.bugreport

data class PostingUiModel(
    val isPosting: Boolean = false,
    val uploadProgress: Int? = null
)
