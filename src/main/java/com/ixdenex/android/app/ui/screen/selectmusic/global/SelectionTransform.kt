/*
 * Sets isSelected on a normal row from whether ucc() reports a similar AUDIO entry with the row's
 * id.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.global

import com.ixdenex.android.app.ui.screen.selectmusic.global.data.MusicUiModel
import com.ixdenex.android.domain.entity.editor.ucc
import com.ixdenex.android.domain.entity.media.MediaType

private object SelectionTransform : (MusicUiModel.Normal) -> MusicUiModel.Normal {
    override fun invoke(model: MusicUiModel.Normal): MusicUiModel.Normal {
        // The check runs on each call, so it reflects what ucc() holds now rather than when the
        // row was built.
        return model.copy(isSelected = ucc().containsSimilar(model.id, MediaType.AUDIO))
    }

}
