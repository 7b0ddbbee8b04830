package com.ixdenex.android.app.ui.screen.selectmusic.revamp

import com.ixdenex.android.app.ui.screen.selectmusic.global.data.MusicUiModel

class ItemContentType(
    private val contentType: (MusicUiModel) -> Any,
    private val items: List<MusicUiModel>
) : (Int) -> Any {
    /**
     * The index must be within items; an out-of-range index throws IndexOutOfBoundsException.
     */
    fun contentTypeAt(index: Int): Any {
        return contentType(items[index]);
    }

    public override fun invoke(p1: Int): Any {
        return contentTypeAt(p1)
    }
}
