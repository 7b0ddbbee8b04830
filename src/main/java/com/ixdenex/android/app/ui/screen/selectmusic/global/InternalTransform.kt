/*
 * Adapts a transform that works on normal rows to any MusicUiModel, so mixed lists can be mapped.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.global

import com.ixdenex.android.app.ui.screen.selectmusic.global.data.MusicUiModel

private class InternalTransform(
    private val transform: (MusicUiModel.Normal) -> MusicUiModel.Normal
) : (MusicUiModel) -> MusicUiModel {
    override fun invoke(it: MusicUiModel): MusicUiModel {
        // Rows of any other subtype, such as Loading, pass through as the same instance.
        return if (it is MusicUiModel.Normal) transform(it) else it
    }

}
