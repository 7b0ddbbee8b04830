/*
 * Prepares editor playback for a draft. When the draft's first music track starts before its
 * duration, resetEffectAndMusic runs and that track is applied as a trimmed music effect at full
 * weight. The source change is then committed. Each muted video clip whose index has a matching
 * media part gets weight zero, and the editor is set to volume zero and started. Clip animations
 * and preview clips are then updated from the draft, updateVolume runs, and onInitComplete is
 * called last.
 */
package com.ixdenex.android.app.data.editor.asv

import com.aliyun.svideosdk.common.struct.effect.EffectBean
import com.ixdenex.android.domain.entity.editor.Clip
import com.ixdenex.android.domain.entity.editor.Draft
import com.ixdenex.android.domain.entity.media.MediaType

internal suspend fun ASVEditor.setupPreviewSurface(
    draft: Draft?,
    onInitComplete: () -> Unit,
    playAfterInit: Boolean,
) {
    draft?.let { data ->
        data.music?.firstOrNull()?.let { firstMusic ->
            with(firstMusic) {
                resetEffectAndMusic()
                // If startTime is not below duration, no music is applied, but resetEffectAndMusic
                // has still run.
                if (startTime < duration) {
                    effectBean = EffectBean()
                    effectBean?.path = localDataUrl.localPreviewUrl

                    effectBean?.startTime = 0

                    // Perform the conversion because
                    // asv picks up the value differently
                    val realStartTime = startTime * 1000L
                    // The trimmed length from the start time to the duration is used; times are
                    // scaled by 1000, e.g. 2000 becomes 2,000,000.
                    val realDuration = (duration - startTime) * 1000L
                    effectBean?.streamStartTime = realStartTime.toLong()
                    effectBean?.duration = realDuration.toLong()
                    effectBean?.streamDuration = realDuration.toLong()

                    // Set weight as 100 to prevent fade in
                    with(editor) {
                        this?.applyMusic(effectBean)
                        this?.applyMusicWeight(effectBean!!.id, 100)
                    }
                }
            }
        }
    }

    editor?.applySourceChange()

    val list: ArrayList<Clip>? = draft?.clips
    val mediaPartManager = editor?.sourcePartManager

    // Silence the original audio of muted video clips.
    list?.let {
        for (i in it.indices) {
            if (it[i].media.type == MediaType.VIDEO && it[i].muted) {
                // With no part manager the count is zero, so no clip is muted; clips whose index
                // reaches the part count are skipped.
                val clipPartCount = if (mediaPartManager != null) {
                    mediaPartManager.mediaPartCount
                } else {
                    0
                }
                if (i < clipPartCount) {
                    val clip = mediaPartManager?.getMediaPart(i)
                    clip?.let {
                        editor?.applyMusicWeight(it.id, 0)
                    }
                }
            }
        }
    }
    editor?.setVolume(0)
    editor?.play()
    list?.let {
        updateClipAnimations(it)
        updateClipsForPreview(
            clips = it,
            editor = editor,
            playAfterInit = playAfterInit,
        )
    }
    updateVolume()
    onInitComplete()
}
