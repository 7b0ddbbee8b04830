package com.ixdenex.android.app.ui.screen.selectclips.mediapreview.clip

import com.ixdenex.android.domain.entity.common.LoadableItemList
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo

/**
 * Turns a loaded page of IxdenexInfo into the grid UI model.
 */
interface ClipDetailLomotifsMapper {

    fun map(data: LoadableItemList<IxdenexInfo>): ClipDetailLomotifsUiModel
}
