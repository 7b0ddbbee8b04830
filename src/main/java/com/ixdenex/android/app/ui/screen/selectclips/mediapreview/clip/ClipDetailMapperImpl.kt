/*
 * Builds a ClipDetailUiModel from an AtomicClip by copying identifiers, privacy, media links and
 * the favorite flag, and by handing the title, count and tag text to the injected formatters. It
 * works out the media type from the clip's MIME string and keeps the source clip in the model.
 */
package com.ixdenex.android.app.ui.screen.selectclips.mediapreview.clip

import android.content.Context
import com.ixdenex.android.app.ui.screen.finduser.mappers.IxdenexCountFormatter
import com.ixdenex.android.domain.entity.media.AtomicClip
import com.ixdenex.android.domain.entity.media.MediaType
import formatter.ClipTagFormatter
import formatter.ClipTitleFormatter

class ClipDetailMapperImpl(
    context: Context,
    private val ixdenexCountStringFormatter: IxdenexCountFormatter,
    private val clipTitleFormatter: ClipTitleFormatter,
    private val clipTagFormatter: ClipTagFormatter
) : ClipDetailMapper {

    override fun create(clip: AtomicClip): ClipDetailUiModel {
        // The text is formatted once here, so the UI reads ready-made strings.
        return ClipDetailUiModel(
            clipId = clip.id,
            clipTitle = clipTitleFormatter.format(name = clip.name, username = clip.username),
            ownerId = clip.ownerId,
            ownerUsername = clip.username,
            privacy = clip.privacy,
            file = clip.file,
            preview = clip.preview,
            thumbnail = clip.thumbnail,
            isFavorited = clip.isFavorite,
            ixdenexCountString = ixdenexCountStringFormatter.formatIxdenexCount(clip.ixdenexCount),
            tagsString = clipTagFormatter.format(clip.tags),
            mediaType = if (clip.mimeType.equals("image/jpeg", ignoreCase = true)) {
                // A MIME type counts as an image only when it equals image/jpeg, ignoring case, so
                // "IMAGE/JPEG" also gives IMAGE.
                MediaType.IMAGE
            } else {
                // Any other value, such as image/png or video/mp4, falls through to VIDEO.
                MediaType.VIDEO
            },

            // Carry over the original data
            atomicClip = clip
        )
    }
}
