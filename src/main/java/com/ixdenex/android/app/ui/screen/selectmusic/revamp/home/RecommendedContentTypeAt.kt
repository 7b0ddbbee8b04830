/*
 * Maps an index to the runtime class of the item there, so all items of one subclass share a
 * lazy-list content type.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.revamp.home

import com.ixdenex.android.app.ui.screen.selectmusic.global.data.MusicUiModel

class RecommendedContentTypeAt(
    private val items: List<MusicUiModel>
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any = items[index]::class.java
}
