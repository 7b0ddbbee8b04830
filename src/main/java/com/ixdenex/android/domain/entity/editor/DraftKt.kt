/*
 * Small draft helpers: timestamp and id generation, plus a check of whether a draft needs music
 * extraction, based on its clips' audio and where the selected music comes from.
 */
@file:JvmName("DraftKt")

package com.ixdenex.android.domain.entity.editor

import android.media.MediaMetadataRetriever
import com.ixdenex.android.domain.entity.media.Media
import com.ixdenex.android.domain.entity.media.MediaType
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

fun generateTimestamp(format: String): String {
    val date = Date()
    val sdf = SimpleDateFormat(format, Locale.getDefault())
    return sdf.format(date)
}

fun randomId(): String {
    return UUID.randomUUID().toString()
}

fun randomId(value: String, prefix: Boolean): String {
    // For example, randomId("clip", true) gives "clip_<uuid>" and randomId("clip", false) gives
    // "<uuid>_clip".
    return "${if (prefix) "$value${"_"}${randomId()}" else "${randomId()}${"_"}$value"}"
}

fun timeNow() = System.currentTimeMillis().toString()

fun Draft.shouldPerformMusicExtraction(
    mediaMetaDataRetriever: MediaMetadataRetriever = MediaMetadataRetriever()
): Boolean {

    // True when every non-image clip is muted, and also when there are no such clips.
    val mutedForAll = clips(true).none { it.media.type != MediaType.IMAGE && !it.muted }

    val hasAudioForVideos = clips(true).any {
        if (it.media.type == MediaType.VIDEO) {
            val hasAudio = try {
                mediaMetaDataRetriever.setDataSource(it.localUrl.localStandardUrl)
                "yes" == mediaMetaDataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO)
            } catch (e: Exception) {
                // If the file cannot be probed, the video is treated as having audio.
                e.printStackTrace()
                true
            }
            !it.muted && hasAudio
        } else {
            false
        }
    }

    // The retriever is released here, including one the caller passed in, so it must not be reused
    // after this call.
    mediaMetaDataRetriever.release()

    val hasLocalAudio = selectedMusic?.music?.source == Media.Source.LOCAL_GALLERY
    val hasApiAudio = selectedMusic?.music?.source == Media.Source.API

    // This reduces to: local-gallery music is selected, or some unmuted video has audio and the
    // selected music is not from the API.
    return !((mutedForAll || !(hasAudioForVideos && !hasApiAudio)) && !hasLocalAudio)
}
