/*
 * Reports whether the file at a path has an audio track, using Android's MediaMetadataRetriever.
 * Any exception, including one from a bad path, yields false, and the retriever is released either
 * way.
 */
package com.ixdenex.android.domain.entity.editor

import android.media.MediaMetadataRetriever

internal fun isVideoHasAudioTrack(path: String): Boolean {
    return try {
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(path)
            val hasAudio =
                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO)
            // "yes" means the media contains audio
            hasAudio != null && hasAudio == "yes"
        } finally {
            retriever.release()
        }
    } catch (e: Exception) {
        false
    }
}
