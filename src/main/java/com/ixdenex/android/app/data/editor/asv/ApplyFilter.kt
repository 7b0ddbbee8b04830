/*
 * Applies a named color filter at a position to the editor, returning null when no editor is set.
 */
package com.ixdenex.android.app.data.editor.asv

import com.aliyun.svideosdk.common.struct.effect.EffectBean

internal suspend fun ASVEditor.applyFilterToEditor(position: Int, filter: String?): Int? {
    val effectBean = EffectBean()
    effectBean.id = position
    // A null filter leaves the effect path null.
    effectBean.path = filter?.let {
        "${fileManager.getBaseDirectory().path}/editor/color_filter/$it"
    }
    return editor?.applyFilter(effectBean)
}
