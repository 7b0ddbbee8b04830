/*
 * Immutable snapshot of one text's styling for the screen: font, Long colors, optional position,
 * and two flags.
 */
package com.ixdenex.android.app.ui.screen.editor.manager.text

import com.ixdenex.android.domain.entity.editor.Font
import com.ixdenex.android.domain.entity.editor.PositionInfo

data class TextUiState(
    val font: Font,
    val textColor: Long,
    val backgroundColor: Long,
    val hasText: Boolean = false,
    val positionInfo: PositionInfo? = null,
    val isNewText: Boolean,
)
