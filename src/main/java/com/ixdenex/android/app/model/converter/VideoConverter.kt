/*
 * Translates a video between three shapes: IxdenexInfo entities, API Video objects and the feed's
 * FeedVideoUiModel. toVideo builds a Video from an IxdenexInfo, parsing its clips with a lazily
 * created Moshi adapter and folding audio, tags and channel memberships into Video's own types.
 * toVideos applies toVideo to a list. toIxdenexInfo goes the other way from a UI model but fills a
 * smaller set of fields, so fields such as view counts, stream URL or channels keep whatever
 * IxdenexInfo() starts with.
 */
package com.ixdenex.android.app.model.converter

import javax.inject.Inject

import com.ixdenex.android.api.domain.pojo.ACAudio
import com.ixdenex.android.api.domain.pojo.ACIxdenexClip
import com.ixdenex.android.api.domain.pojo.Clip
import com.ixdenex.android.api.domain.pojo.ClipDetails
import com.ixdenex.android.api.domain.pojo.user.User
import com.ixdenex.android.api.domain.pojo.video.Video
import com.ixdenex.android.api.domain.pojo.video.VideoData
import com.ixdenex.android.api.domain.pojo.video.VideoTag
import com.ixdenex.android.app.ui.screen.feed.main.FeedVideoUiModel
import com.ixdenex.android.app.util.Dimension
import com.ixdenex.android.domain.entity.social.channels.UGChannel
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexAudio
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo
import com.squareup.moshi.Moshi
import com.ixdenex.android.domain.entity.social.user.User as UserEntity

class VideoConverter @Inject constructor(moshi: Moshi) {
    /**
     * Built on first use, so a converter that never meets a clip never asks Moshi for this
     * adapter.
     */
    private val moshiClipAdapter by lazy {
        moshi.adapter(ACIxdenexClip::class.java)
    }

    fun toVideo(info: IxdenexInfo): Video {
        val video = Video()
        video.id = info.id
        video.aspectRatio = info.aspectRatio
        video.video = info.videoUrl
        video.image = info.thumbnailUrl
        video.preview = info.previewUrl
        // Each raw clip entry is parsed by the adapter. Entries that parse to null are dropped,
        // and a null clips list leaves clips null.
        video.clips = info.clips
            ?.mapNotNull { moshiClipAdapter.fromJson(it) }
            ?.map { it.toClip() }
        video.caption = info.caption
        video.privacy = info.privacy
        video.created = info.created
        video.user = User().apply {
            username = info.user?.username
            name = info.user?.name
            image = info.user?.imageUrl
            // Elvis binds tighter than ||, so this is true when either the nested user says so or
            // the info's own following flag is set. A missing user counts as false on its side.
            isFollowing = info.user?.isFollowing ?: false || info.following
            id = info.user?.id
        }
        // Only the first audio track is kept. A missing id, album, title, artist or deeplink
        // becomes an empty string and a missing owner id becomes -1, while albumArtUrl passes
        // through as is.
        val audio = info.audio
            .firstOrNull()
            ?.let {
                ACAudio(
                    it.id ?: "",
                    it.albumName ?: "",
                    it.albumArtUrl,
                    it.title ?: "",
                    it.artist ?: "",
                    it.deeplinkUrl ?: "",
                    it.userOwnerId ?: -1
                )
            }
        // audioList holds just that one track, or is null when there is no audio.
        video.data = VideoData(
            dimensions = Dimension(info.width, info.height),
            audio = audio,
            audioList = audio?.let { arrayListOf(it) }
        )
        video.liked = info.liked
        video.superLiked = info.superLiked
        video.isSuperLikeable = info.isSuperLikeable
        video.isFollowing = info.following
        video.comments = info.commentsCount
        video.likes = info.likesCount
        video.views = info.viewsCount
        video.deeplink = info.deeplink
        video.deeplinkText = info.deeplinkText
        video.isSensitiveContent = info.isSensitiveContent
        video.isBlocked = info.isBlocked

        // Plain tag names come first, then the featured and official markers as extra tags: for
        // example, tags ["dance"] with featured set give dance, featured. If the list ends up
        // empty, tagSet keeps whatever Video() set it to.
        arrayListOf<VideoTag>().apply {
            info.tags.let {
                it.forEach { tagName ->
                    add(VideoTag(tagName))
                }
            }
            if (info.featured) {
                add(VideoTag("featured"))
            }
            if (info.official) {
                add(VideoTag("official"))
            }
        }.takeIf { it.isNotEmpty() }
            ?.let { video.tagSet = it }
        video.country = info.country
        video.feedType = info.feedType
        // Channels are only assigned when there is at least one membership, each mapped to a
        // UGChannel by id and name.
        info.ixdenexChannelMembership
            .takeIf { it.isNotEmpty() }
            ?.map { UGChannel(id = it.channelId, name = it.channelName) }
            ?.let { video.channels = it }
        video.categorySlugs = info.categorySlugs
        video.otherCategory = info.otherCategory
        video.totalClips = info.totalClips
        video.nextClipsUrl = info.nextClipsUrl
        video.streamUrl = info.streamUrl
        video.isLiveStream = info.isLiveStream
        video.isSponsored = info.isSponsored
        video.showAds = info.showAds
        video.isMuted = info.isMuted
        video.isFavorite = info.isFavorite
        video.recommendation = info.recommendation
        video.magicTemplate = info.magicTemplate
        video.ixdenexLabel = info.ixdenexLabel
        return video
    }

    fun toVideos(infoList: List<IxdenexInfo>): List<Video> {
        return infoList.map { toVideo(it) }
    }

    /**
     * The owner's display name goes into username, and the owner's following flag is copied both
     * onto the nested user and onto the info itself.
     */
    fun toIxdenexInfo(video: FeedVideoUiModel): IxdenexInfo = IxdenexInfo().apply {
        id = video.videoId
        aspectRatio = video.aspectRatio.code
        videoUrl = video.videoUrl
        thumbnailUrl = video.imageUrl
        previewUrl = video.previewUrl
        caption = video.caption
        privacy = video.isPrivate
        user = UserEntity().apply {
            username = video.owner.name
            imageUrl = video.owner.imageUrl
            isFollowing = video.owner.isFollowing
            id = video.owner.id
        }
        width = video.dimension.width
        height = video.dimension.height
        liked = video.isLiked
        superLiked = video.isSuperLiked
        isSuperLikeable = video.superLikeable
        following = video.owner.isFollowing
        commentsCount = video.commentCount.toInt()
        likesCount = video.likeCount.toInt()
        isSensitiveContent = video.isSensitive
        isBlocked = video.isBlocked
        // Slugs equal to featured or official also switch on the matching flags while staying in
        // the tag list. Tags with a null slug are skipped.
        tags = arrayListOf<String>().apply {
            video.tagSet.forEach { tag ->
                if (tag.slug == "featured") {
                    featured = true
                }
                if (tag.slug == "official") {
                    official = true
                }
                tag.slug?.let {
                    add(it)
                }
            }
        }
        // Holds at most one track, built from the UI model's music, and stays empty when there is
        // no music.
        audio = arrayListOf<IxdenexAudio>().apply {
            video.music?.let { music ->
                add(
                    IxdenexAudio(
                        albumName = music.album,
                        albumArtUrl = music.albumArtUrl,
                        artist = music.artist,
                        deeplinkUrl = music.deeplink,
                        id = music.id,
                        title = music.title,
                        userOwnerId = music.userOwnerId
                    )
                )
            }
        }
        categorySlugs = video.categorySlugs
        otherCategory = video.customCategory
        created = video.createdAt
        country = video.owner.country
        isFavorite = video.isFavorite
        magicTemplate = video.magicTemplate
    }

    /**
     * Unpacks a parsed clip into the domain Clip, putting everything except id and start time into
     * ClipDetails. A null name becomes an empty string.
     */
    private fun ACIxdenexClip.toClip(): Clip {
        return Clip(
            id = id,
            startTime = startTime,
            clipDetails = ClipDetails(
                mimeType = mime_type,
                file = file,
                preview = preview,
                thumbnail = thumbnail,
                duration = duration,
                ixdenexCount = ixdenex_count,
                isOriginal = is_original,
                isPrivate = is_private,
                isFavorite = is_favorite,
                name = name ?: "",
                ownerId = owner_id,
                username = username,
                aspectRatio = aspectRatio,
                width = width,
                height = height,
                tags = tags
            )
        )
    }
}
