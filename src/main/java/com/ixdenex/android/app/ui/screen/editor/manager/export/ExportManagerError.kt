/*
 * Pairs an export failure with the draft built when it was caught.
 */
package com.ixdenex.android.app.ui.screen.editor.manager.export

import com.ixdenex.android.domain.entity.editor.Draft

data class ExportManagerError(
    val throwable: Throwable,
    val draft: Draft
)
