/*
 * Keys each list item by its id. Compose lazy lists require these keys to be unique across the
 * list.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.revamp

import com.ixdenex.android.app.ui.screen.selectmusic.global.data.MusicUiModel

internal object MusicKeySelector : (MusicUiModel) -> Any {
    public override fun invoke(it: MusicUiModel): Any {
        return it.id
    }
}
