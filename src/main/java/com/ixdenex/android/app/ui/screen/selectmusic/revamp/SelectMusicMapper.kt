/*
 * Declares the conversion from a UserMusicUiModel of selection view items into a UserMusicUiModel2
 * of UI models.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.revamp

import com.ixdenex.android.app.ui.screen.selectmusic.local.UserMusicUiModel
import com.ixdenex.android.app.ui.screen.selectmusic.local.UserMusicUiModel2

interface SelectMusicMapper {
    fun mapToResult(model: UserMusicUiModel): UserMusicUiModel2
}
