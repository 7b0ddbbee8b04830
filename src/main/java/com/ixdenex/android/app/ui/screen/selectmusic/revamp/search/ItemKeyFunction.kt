package com.ixdenex.android.app.ui.screen.selectmusic.revamp.search

import com.ixdenex.android.app.ui.screen.selectmusic.global.data.MusicUiModel

// The key combines the entry id with its position in the list.
object ItemKeyFunction : (Int, MusicUiModel) -> Any {
    /**
     * An entry with id "abc" at index 2 gets the key "abc:2", so one id at two positions still
     * gets two distinct keys.
     */
    override fun invoke(index: Int, item: MusicUiModel): Any {
        return item.id + ":" + index
    }
}
