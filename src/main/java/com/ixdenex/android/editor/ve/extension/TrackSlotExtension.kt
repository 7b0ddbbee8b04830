/*
 * Reads a track slot's main segment as an audio, video or text-sticker segment through that
 * segment type's dynamicCast.
 */
package com.ixdenex.android.editor.ve.extension

import com.bytedance.ies.nle.editor_jni.NLESegmentAudio
import com.bytedance.ies.nle.editor_jni.NLESegmentTextSticker
import com.bytedance.ies.nle.editor_jni.NLESegmentVideo
import com.bytedance.ies.nle.editor_jni.NLETrackSlot

/**
 * Nothing here checks that the segment has the requested type; callers get whatever dynamicCast
 * returns.
 */
fun NLETrackSlot.toAudioSegment(): NLESegmentAudio = NLESegmentAudio.dynamicCast(mainSegment)
fun NLETrackSlot.toSegmentVideo(): NLESegmentVideo = NLESegmentVideo.dynamicCast(mainSegment)
fun NLETrackSlot.toTextStickerSegment(): NLESegmentTextSticker {
    return NLESegmentTextSticker.dynamicCast(mainSegment)
}
