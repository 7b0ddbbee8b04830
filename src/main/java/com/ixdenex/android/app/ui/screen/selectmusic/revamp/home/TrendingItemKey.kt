/*
 * Builds a string key from the trending prefix, index and id; index 0 with id 42 gives
 * "trending:items:0:42".
 */
package com.ixdenex.android.app.ui.screen.selectmusic.revamp.home

import com.ixdenex.android.app.ui.screen.selectmusic.global.data.MusicUiModel

internal object TrendingItemKey : Function2<Int, MusicUiModel, Any> {
    override fun invoke(index: Int, item: MusicUiModel): Any = "trending:items:$index:${item.id}"
}
