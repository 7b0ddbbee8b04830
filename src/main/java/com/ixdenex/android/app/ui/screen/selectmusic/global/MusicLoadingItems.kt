/*
 * Builds a new list on each call of four Loading placeholder rows, keyed by the strings "0"
 * through "3".
 */
package com.ixdenex.android.app.ui.screen.selectmusic.global

import com.ixdenex.android.app.ui.screen.selectmusic.global.data.MusicUiModel

object MusicLoadingItems : () -> List<MusicUiModel.Loading> {
    override fun invoke(): List<MusicUiModel.Loading> {
        return (0 until 4).map {
            MusicUiModel.Loading(it.toString())
        }
    }
}
