/*
 * Converts between the Media model and the API, feed and domain clip types, and wraps an
 * AtomicClip as a discovery search result. Mime type strings become a MediaType by substring
 * match, and aspect ratio codes become Media.AspectRatio, with PORTRAIT for any unmatched code.
 * Media built by these converters is tagged with the API source.
 */
package com.ixdenex.android.app.ui.screen.selectclips

import com.ixdenex.android.api.domain.pojo.Clip
import com.ixdenex.android.app.ui.screen.feed.main.FeedClip
import com.ixdenex.android.domain.entity.media.AtomicClip
import com.ixdenex.android.domain.entity.media.ClipTag
import com.ixdenex.android.domain.entity.media.Media
import com.ixdenex.android.domain.entity.media.MediaType
import com.ixdenex.android.domain.entity.media.PrivacyCodes
import com.ixdenex.android.domain.entity.social.channels.DiscoverySearchResult

/** A series of mapping functions for internal [Media] model and Domain-level classes. */

fun Media.toAtomicClip(): AtomicClip {
    // Builds the clip from the title and the privacy code mapped through PrivacyCodes, then fills
    // the rest inside apply, where this@toAtomicClip refers to the Media, not the clip being
    // built.
    return AtomicClip(
        name = this@toAtomicClip.title,
        privacy = PrivacyCodes.mapToPrivacyCode(this@toAtomicClip.privacy)
    ).apply {
        id = this@toAtomicClip.id
        // Other media types keep the clip's default mime type
        when (this@toAtomicClip.type) {
            // Writes the bare words video or image, which toMediaType maps back to the same
            // MediaType when the clip is turned back into Media.
            MediaType.VIDEO -> mimeType = "video"
            MediaType.IMAGE -> mimeType = "image"
            else -> Unit
        }
        // artistName goes to username and user goes to source; fromAtomicClip reverses this
        // pairing, so a round trip keeps both values.
        username = this@toAtomicClip.artistName
        source = this@toAtomicClip.user
        file = this@toAtomicClip.dataUrl
        thumbnail = this@toAtomicClip.thumbnailUrl
        preview = this@toAtomicClip.previewUrl
        duration = this@toAtomicClip.duration.toInt()
        ixdenexCount = this@toAtomicClip.ixdenexCount
        tags = this@toAtomicClip.slugs.map { ClipTag(slug = it) }
        ownerId = this@toAtomicClip.userId
        isFavorite = this@toAtomicClip.isLiked
        // A null aspect ratio becomes an empty code, which fromAtomicClip reads back as PORTRAIT.
        aspectRatio = this@toAtomicClip.aspectRatio?.code ?: ""
        width = this@toAtomicClip.width
        height = this@toAtomicClip.height
    }
}

fun AtomicClip.toDiscoverySearchResult(): DiscoverySearchResult {
    return DiscoverySearchResult.ClipResult(clip = this)
}

/**
 * When clipDetails is null, the result carries only the API source and Media defaults; otherwise
 * the details are copied over it.
 */
fun Clip.fromApiClip(): Media {
    var resultClip = Media(source = Media.Source.API)

    this.clipDetails?.let { apiClip ->
        resultClip = resultClip.copy(
            _id = this.id,
            _dataUrl = apiClip.file,
            previewUrl = apiClip.preview,
            thumbnailUrl = apiClip.thumbnail,
            duration = apiClip.duration.toLong(),
            ixdenexCount = apiClip.ixdenexCount,
            privacy = apiClip.isPrivate.let { if (it) PrivacyCodes.PRIVATE_CODE else PrivacyCodes.PUBLIC_CODE }.code,
            isLiked = apiClip.isFavorite,
            _title = apiClip.name,
            userId = apiClip.ownerId,
            user = apiClip.username,
            width = apiClip.width,
            height = apiClip.height
        )
        // With a null mime type the type keeps its default; video/mp4 gives VIDEO and audio/mpeg
        // gives UNKNOWN.
        apiClip.mimeType?.let { mimeType ->
            resultClip.type = when {
                mimeType.contains("video") -> {
                    MediaType.VIDEO
                }
                mimeType.contains("image") -> {
                    MediaType.IMAGE
                }
                else -> MediaType.UNKNOWN
            }
        }
        // Runs whenever details exist, so an unknown code yields PORTRAIT.
        resultClip.aspectRatio = when (apiClip.aspectRatio) {
            Media.AspectRatio.SQUARE.code -> Media.AspectRatio.SQUARE
            Media.AspectRatio.LANDSCAPE.code -> Media.AspectRatio.LANDSCAPE
            else -> Media.AspectRatio.PORTRAIT
        }
    }

    return resultClip
}

/**
 * The slugs are copied into a new ArrayList, so the Media does not share the feed clip's list
 * object.
 */
fun FeedClip.fromFeedClip(): Media {
    val resultClip = Media(
        _id = this.id,
        type = this.mimeType.toMediaType(),
        _dataUrl = this.file,
        previewUrl = this.preview,
        thumbnailUrl = this.thumbnail,
        width = this.width,
        height = this.height,
        aspectRatio = when (this.aspectRatio) {
            Media.AspectRatio.SQUARE.code -> Media.AspectRatio.SQUARE
            Media.AspectRatio.LANDSCAPE.code -> Media.AspectRatio.LANDSCAPE
            else -> Media.AspectRatio.PORTRAIT
        },
        duration = this.duration.toLong(),
        ixdenexCount = this.ixdenexCount,
        privacy = this.isPrivate.let { if (it) PrivacyCodes.PRIVATE_CODE else PrivacyCodes.PUBLIC_CODE }.code,
        isLiked = this.isFavorite,
        source = Media.Source.API,
        _title = this.name,
        user = this.username,
        slugs = ArrayList(this.slugs),
        userId = this.ownerId,
    )

    return resultClip
}

/**
 * The file falls back to an empty string, and tags without a slug are dropped from slugs.
 */
fun AtomicClip.fromAtomicClip(): Media {
    val resultMedia = Media(
        _id = this.id,
        type = this.mimeType.toMediaType(),
        _title = this.name,
        user = this.source,
        _dataUrl = this.file ?: "",
        thumbnailUrl = this.thumbnail,
        previewUrl = this.preview,
        mimeType = this.mimeType,
        width = this.width,
        height = this.height,
        aspectRatio = when(this.aspectRatio) {
            Media.AspectRatio.SQUARE.code -> Media.AspectRatio.SQUARE
            Media.AspectRatio.LANDSCAPE.code -> Media.AspectRatio.LANDSCAPE
            else -> Media.AspectRatio.PORTRAIT
        },
        duration = this.duration.toLong(),
        ixdenexCount = this.ixdenexCount,
        privacy = this.privacy.code,
        isLiked = this.isFavorite,
        source = Media.Source.API,
        artistName = this.username,
        slugs = ArrayList(this.tags.mapNotNull { it.slug }),
        userId = this.ownerId,
    )

    return resultMedia
}

/**
 * Null or a string without video or image gives UNKNOWN; video is tested first, so a string
 * containing both words yields VIDEO.
 */
private fun String?.toMediaType(): MediaType {
    return this?.let {
        when {
            it.contains("video") -> {
                MediaType.VIDEO
            }
            it.contains("image") -> {
                MediaType.IMAGE
            }
            else -> MediaType.UNKNOWN
        }
    } ?: MediaType.UNKNOWN
}
