package com.ixdenex.android.app.ui.screen.selectmusic.revamp

import com.ixdenex.android.app.ui.screen.selectmusic.local.MusicListModel
import com.ixdenex.android.app.ui.screen.selectmusic.local.SelectMusicResult

/**
 * Turns a local music list model into a result holding UI models.
 */
interface SelectMusicMapper {
    fun mapToResult(model: MusicListModel): SelectMusicResult
}
