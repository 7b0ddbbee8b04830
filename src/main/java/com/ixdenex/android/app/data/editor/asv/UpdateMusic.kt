package com.ixdenex.android.app.data.editor.asv

import com.aliyun.svideosdk.common.struct.effect.EffectBean
import com.ixdenex.android.domain.entity.editor.Draft
import com.ixdenex.android.domain.entity.media.MediaType

internal suspend fun ASVEditor.updateMusic(draft: Draft) {
    val clip = draft.music.firstOrNull()
    val clips = draft.clips

    with(clip) {
        // Unlike setupPreviewSurface, the reset always runs, so a draft without music clears the
        // current music.
        resetEffectAndMusic()
        if (clip != null && clip.startTime < clip.duration) {
            effectBean = EffectBean()
            effectBean?.path = clip.localDataUrl.localPreviewUrl

            effectBean?.startTime = 0

            // Perform the conversion because
            // asv picks up the value differently
            val realStartTime = clip.startTime * 1000L
            // This uses the same scaling as setupPreviewSurface: the trimmed length from the start
            // time to the duration, multiplied by 1000.
            val realDuration = (clip.duration - clip.startTime) * 1000L
            effectBean?.streamStartTime = realStartTime.toLong()
            effectBean?.duration = realDuration.toLong()
            effectBean?.streamDuration = realDuration.toLong()

            // Set weight as 100 to prevent fade in
            with(editor) {
                this?.applyMusic(effectBean)
                this?.applyMusicWeight(effectBean!!.id, 100)
            }

            // Muting needs exactly one source part per clip; with no editor or on a count
            // mismatch, no clip is muted.
            val list = editor?.sourcePartManager?.allClips ?: return
            if (list.size != clips.size) return

            clips.indices.forEach { index ->
                index.let {
                    if (clips[it].media.type == MediaType.VIDEO && clips[it].muted) {
                        // Parts are matched to clips by index.
                        editor?.applyMusicWeight(list[it].id, 0)
                    }
                }
            }
        }
    }
}
