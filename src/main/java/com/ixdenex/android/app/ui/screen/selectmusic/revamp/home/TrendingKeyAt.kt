/*
 * Adapts an (index, item) key function to an index-only one by fetching items[index], which throws
 * when the index is outside the list.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.revamp.home

import com.ixdenex.android.app.ui.screen.selectmusic.global.data.MusicUiModel

class TrendingKeyAt(
    private val key: Function2<Int, MusicUiModel, Any>,
    private val items: List<MusicUiModel>
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any = key.invoke(index, items[index])
}
