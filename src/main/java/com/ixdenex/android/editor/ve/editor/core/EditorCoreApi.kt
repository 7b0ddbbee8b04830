package com.ixdenex.android.editor.ve.editor.core

import com.bytedance.ies.nle.editor_jni.NLEEditor
import com.bytedance.ies.nle.editor_jni.NLEModel
import com.bytedance.ies.nle.editor_jni.NLETrack

/**
 * Gives access to the NLEEditor, its model, and the main, music, filter, font and sticker tracks.
 */
interface EditorCoreApi {
    fun getMusicTrack(): NLETrack
    fun getFilterTrack(): NLETrack
    fun getFontTrack(): NLETrack
    val mainTrack: NLETrack
    fun getModel(): NLEModel
    val nleEditor: NLEEditor
    fun getStickerTrack(): NLETrack
    fun release()
}
