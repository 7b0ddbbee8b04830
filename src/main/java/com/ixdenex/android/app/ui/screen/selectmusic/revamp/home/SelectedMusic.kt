/*
 * Selected song, or null for none, stamped with its selection time.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.revamp.home

import com.ixdenex.android.app.ui.screen.selectmusic.global.data.MusicUiModel

data class SelectedMusic(val music: MusicUiModel.Normal?, val selectedTimestamp: Long)
