package com.ixdenex.android.app.ui.screen.selectmusic.revamp

import com.ixdenex.android.app.ui.screen.selectmusic.global.data.MusicUiModel

class ItemKeyAt(
    private val key: (MusicUiModel) -> Any,
    private val items: List<MusicUiModel>
) : (Int) -> Any {
    /**
     * The index must be within items; an out-of-range index throws IndexOutOfBoundsException.
     */
    fun itemKeyAt(index: Int): Any {
        return key(items[index]);
    }

    public override fun invoke(p1: Int): Any {
        return itemKeyAt(p1)
    }
}
