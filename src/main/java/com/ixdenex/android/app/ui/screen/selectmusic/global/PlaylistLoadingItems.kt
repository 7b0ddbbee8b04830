/*
 * Returns four entries that are all the same MusicUiModel2.Loading object, produced by a sequence
 * and then collected into a list.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.global

import com.ixdenex.android.app.ui.screen.selectmusic.global.data.MusicUiModel2

object PlaylistLoadingItems : () -> List<MusicUiModel2.Loading> {
    override fun invoke(): List<MusicUiModel2.Loading> {
        return sequence {
            repeat(4) {
                yield(MusicUiModel2.Loading)
            }
        }.toList()
    }
}
