package com.ixdenex.android.editor.ve.editor.text

import android.graphics.RectF
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.ixdenex.android.domain.entity.editor.TextInfo
import transform.Transform

/**
 * The editor model's side of the draft's text: it places the text as a slot on the font track,
 * moves that slot, gives its bounds on the preview and clears it.
 */
interface TextEditor {
    fun updateTextInfo(textInfo: TextInfo?)
    fun createTrackSlot(textInfo: TextInfo?): NLETrackSlot?
    fun updateTrackSlot(slot: NLETrackSlot, transform: Transform): NLETrackSlot
    fun slotBounds(slot: NLETrackSlot): RectF
    fun setSlotSelected(slot: NLETrackSlot, selected: Boolean)
    fun release()
}
