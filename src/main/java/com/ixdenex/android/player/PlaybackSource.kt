/*
 * Describes which media item to play and the URI to play it from, as one of three cases. Local and
 * RemotePreview parse the media's preview URL, RemoteFull parses its full media URL, and all three
 * take their id from the media.
 */
package com.ixdenex.android.player

import android.net.Uri
import com.ixdenex.android.domain.entity.media.Media

sealed interface PlaybackSource {
    data class Local(override val media: Media) : PlaybackSource {
        override val playbackUri: Uri
            get() = Uri.parse(media.previewUrl)

        override val id: String
            get() = media.id
    }

    data class RemotePreview(override val media: Media) : PlaybackSource {
        override val playbackUri: Uri
            get() = Uri.parse(media.previewUrl)

        override val id: String
            get() = media.id
    }

    data class RemoteFull(override val media: Media) : PlaybackSource {
        override val playbackUri: Uri
            get() = Uri.parse(media.fullMediaUrl)

        override val id: String
            get() = media.id
    }

    val playbackUri: Uri
    val id: String
    val media: Media
}
