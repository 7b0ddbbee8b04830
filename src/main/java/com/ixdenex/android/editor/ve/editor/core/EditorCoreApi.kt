/*
 * Exposes the timeline editor, its model and the main video, music, font, sticker and global
 * filter tracks that editing code works on, plus a release hook.
 */
package com.ixdenex.android.editor.ve.editor.core

import com.bytedance.ies.nle.editor_jni.NLEEditor
import com.bytedance.ies.nle.editor_jni.NLEModel
import com.bytedance.ies.nle.editor_jni.NLETrack

interface EditorCoreApi {
    val mainMusicTrack: NLETrack
    val globalFilterTrack: NLETrack
    val mainFontTrack: NLETrack
    val mainTrack: NLETrack
    val model: NLEModel
    val nleEditor: NLEEditor
    val mainStickerTrack: NLETrack
    fun release()
}
