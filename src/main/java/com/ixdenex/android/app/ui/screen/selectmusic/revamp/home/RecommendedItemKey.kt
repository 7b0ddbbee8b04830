/*
 * Builds a string key from a fixed prefix, the index and the item id; index 3 with id 7 gives
 * "recommended:items:3:7".
 */
package com.ixdenex.android.app.ui.screen.selectmusic.revamp.home

import com.ixdenex.android.app.ui.screen.selectmusic.global.data.MusicUiModel

internal object RecommendedItemKey : Function2<Int, MusicUiModel, Any> {
    override fun invoke(index: Int, item: MusicUiModel): Any = "recommended:items:$index:${item.id}"
}
