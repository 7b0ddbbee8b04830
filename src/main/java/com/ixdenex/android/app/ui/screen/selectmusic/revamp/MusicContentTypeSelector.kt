/*
 * Uses each item's runtime class as its content type, so rows of the same MusicUiModel subtype
 * share reusable compositions.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.revamp

import com.ixdenex.android.app.ui.screen.selectmusic.global.data.MusicUiModel

internal object MusicContentTypeSelector : (MusicUiModel) -> Any {
    public override fun invoke(it: MusicUiModel): Any {
        return it.javaClass
    }
}
