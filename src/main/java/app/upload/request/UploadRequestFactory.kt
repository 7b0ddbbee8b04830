/*
 * Turns an editor export request into an UploadRequest that wraps a Video. It copies the caption,
 * privacy, template, uploader and music choices, and derives the output dimensions from the
 * project's aspect ratio. When the clip count is within the atomic limit, it also lists each clip
 * with its start offset, plus bucket file paths for uploaded clips. Signed urls are optional:
 * without them, the video id and urls stay null and clips keep their media ids. The uploader falls
 * back to the logged-in user when the request names none.
 */
package app.upload.request

import com.ixdenex.android.api.domain.pojo.ACAudio
import com.ixdenex.android.api.domain.pojo.Clip
import com.ixdenex.android.api.domain.pojo.ClipDetails
import com.ixdenex.android.api.domain.pojo.user.User
import com.ixdenex.android.api.domain.pojo.video.Video
import com.ixdenex.android.api.domain.pojo.video.VideoData
import com.ixdenex.android.api.domain.pojo.video.VideoTag
import com.ixdenex.android.app.data.editor.getHighDimension
import com.ixdenex.android.app.data.editor.isWithinAtomicClipsLimit
import com.ixdenex.android.app.data.services.upload.VideoUploadRequest
import com.ixdenex.android.app.data.util.toLowerCaseUs
import com.ixdenex.android.app.model.pojo.UploadRequest
import com.ixdenex.android.app.util.UserAuth
import com.ixdenex.android.app.work.ixdenex.FlattenSignedUrls
import com.ixdenex.android.domain.entity.editor.shouldPerformMusicExtraction
import com.ixdenex.android.app.util.Dimension
import com.ixdenex.android.domain.entity.media.Media
import com.ixdenex.android.domain.entity.media.MediaType
import com.ixdenex.android.domain.entity.social.ixdenex.isOthers
import com.ixdenex.android.editor.api.file.editing.EditingFolderTypes

/**
 * shouldProcessMusic defaults from the project but can be overridden by the caller. It drives both
 * music flags and decides whether the selected track is attached as audio.
 */
fun VideoUploadRequest.buildUploadRequest(
    signedUrls: FlattenSignedUrls? = null,
    shouldProcessMusic: Boolean = projectSource.shouldPerformMusicExtraction(),
): UploadRequest<Video> {
    val domainVideo = Video()
    domainVideo.id = signedUrls?.ixdenexUUID
    domainVideo.preview = signedUrls?.gifUrl?.previewUrl
    domainVideo.image = signedUrls?.staticImageUrl?.previewUrl
    domainVideo.video = signedUrls?.ixdenexUrl?.previewUrl
    domainVideo.draft = projectSource
    domainVideo.caption = caption2
    domainVideo.privacy = isPrivate2
    domainVideo.inGallery = isSaveToGallery
    domainVideo.magicTemplateId = magicTemplateId
    domainVideo.magicTemplate = templateInfo?.toMagicTemplate()
    // Prefer the uploader given with the request, otherwise fall back to the logged-in user
    val uploaderUser = uploaderUserInfo
    domainVideo.user = User().apply {
        if (uploaderUser != null) {
            username = uploaderUser.username
            id = uploaderUser.id
        } else {
            UserAuth.getUser()?.let {
                username = it.username
                id = it.id
            }
        }
    }
    domainVideo.aspectRatio = projectSource.aspectRatio.code
    val music = projectSource.selectedMusic
    val hasOwnMusic = music?.music?.userOwnerId != null
    // With a user-owned track, processMusic is false and ownMusic is true regardless of
    // shouldProcessMusic. Without an owned track, both flags equal shouldProcessMusic, so true
    // gives true and true.
    domainVideo.processMusic = !hasOwnMusic && shouldProcessMusic
    domainVideo.ownMusic = hasOwnMusic || shouldProcessMusic

    // The selected track is attached only when music is not being extracted. Its missing text
    // fields become empty strings and a missing owner id becomes -1. Otherwise audio is null and
    // both lists are empty.
    val (audio, data) =
        if (music != null && !shouldProcessMusic) {
            with(music.music) {
                val acAudio = ACAudio(
                    id = id,
                    album = albumName ?: "",
                    albumArtUrl = albumArtUrl ?: "",
                    title = title,
                    artist = artistName ?: "",
                    deeplink = "",
                    userOwnerId = userOwnerId ?: -1
                )
                acAudio to listOf(acAudio)
            }
        } else null to emptyList<ACAudio>()
    domainVideo.data = VideoData(
        audioData = data,
        audio = audio,
        audioList = data,
        dimensions = Dimension(
            width = when (projectSource.aspectRatio) {
                // Landscape keeps the high dimension's width and height as they are. Square takes
                // the height for both sides, and every other ratio swaps them. If the high
                // dimension were 1920x1080, landscape gives 1920x1080, square gives 1080x1080 and
                // portrait gives 1080x1920.
                Media.AspectRatio.LANDSCAPE -> getHighDimension().width
                else -> getHighDimension().height
            },
            height = when (projectSource.aspectRatio) {
                Media.AspectRatio.LANDSCAPE, Media.AspectRatio.SQUARE -> getHighDimension().height
                else -> getHighDimension().width
            }
        )
    )
    domainVideo.channels = selectedChannels
    domainVideo.setChannelHashIdsFromUGC(selectedChannels)
    domainVideo.categories = selectedCategories
    domainVideo.categorySlugs = selectedCategories.map { it.slug }
    // Uses the name of the first category for which isOthers holds, or an empty string when none
    // does.
    domainVideo.otherCategory =
        selectedCategories.firstOrNull { it.isOthers() }?.name ?: ""
    domainVideo.editorType = editorType
    domainVideo.videoDuration = projectSource.actualDuration

    // The lower-cased enum name of the feature type serves both as the feature field and as the
    // slug of the single tag.
    val feature = projectSource.metadata.featureType.name.toLowerCaseUs()
    domainVideo.feature = feature
    domainVideo.tagSet = listOf(
        VideoTag(slug = feature)
    )

    val uploadPrefixUrl = signedUrls?.bucketUrl
    val folderIds = signedUrls?.clipIds
    val clipList = projectSource.clips(true)
    // Above the atomic limit no clip list is assigned to the video, though clipCount is still
    // filled in further down.
    if (isWithinAtomicClipsLimit(clipList.size)) {
        // Running total of clip durations, so each startTime is the sum of the durations before
        // it. Durations 3, 5 and 2 give start times 0, 3 and 8.
        var assignedDuration = 0
        // Only clips that are not reused consume one of the uploaded folder ids
        var uploadIndex = -1
        val clips = clipList.map { src ->
            val clipData = if (!src.reused && !folderIds.isNullOrEmpty() && uploadPrefixUrl != null) {
                // The pre-increment gives the first non-reused clip index 0, the next one 1, and
                // so on, while reused clips leave the counter untouched. With clips A, reused B
                // and C, A uses folderIds[0] and C uses folderIds[1].
                val index = ++uploadIndex
                val details = if (src.media.type == MediaType.VIDEO) {
                    ClipDetails(
                        mimeType = src.media.mimeType ?: "video/*",
                        file = uploadPrefixUrl +
                                folderIds[index] + "/" + EditingFolderTypes.videoType.clipFilename,
                        preview = uploadPrefixUrl +
                                folderIds[index] + "/" + EditingFolderTypes.videoType.thumbnailFilename,
                        thumbnail = uploadPrefixUrl +
                                folderIds[index] + "/" + EditingFolderTypes.videoType.thumbnailFilename,
                        duration = src.assignedDuration.toInt(),
                        aspectRatio = src.media.aspectRatio?.code,
                        width = src.media.width,
                        height = src.media.height
                    )
                } else {
                    ClipDetails(
                        mimeType = src.media.mimeType ?: "image/*",
                        file = uploadPrefixUrl +
                                folderIds[index] + "/" + EditingFolderTypes.photoType.thumbnailFilename,
                        preview = uploadPrefixUrl +
                                folderIds[index] + "/" + EditingFolderTypes.photoType.thumbnailFilename,
                        thumbnail = uploadPrefixUrl +
                                folderIds[index] + "/" + EditingFolderTypes.photoType.thumbnailFilename,
                        duration = src.assignedDuration.toInt(),
                        aspectRatio = src.media.aspectRatio?.code,
                        width = src.media.width,
                        height = src.media.height
                    )
                }
                (folderIds.getOrNull(index) ?: "") to details
            } else null
            (if (clipData != null) {
                // An uploaded clip takes its folder id as its id and carries the built details.
                Clip(
                    id = clipData.first,
                    startTime = assignedDuration,
                    clipDetails = clipData.second
                )
            } else {
                // Reused clips, and every clip when the signed urls lack a bucket url or folder
                // ids, keep their media id and carry no details.
                Clip(
                    id = src.media.id,
                    startTime = assignedDuration
                )
            }).also {
                // The total is advanced only after the clip is built, so a clip's own duration
                // counts toward later start times only.
                assignedDuration += src.assignedDuration.toInt()
            }
        }
        domainVideo.clips = clips
    }

    return UploadRequest<Video>().apply {
        // The receiver's fields are qualified with the label because inside apply the bare names
        // resolve to UploadRequest's own properties.
        id = this@buildUploadRequest.uploadRequestId
        uploaderUsername = domainVideo.user.username
        uploaderToken = this@buildUploadRequest.uploaderToken
        contentType = "video/mp4"
        url = this@buildUploadRequest.videoExportedUrl
        this.data = domainVideo
        // This counts every project clip again, even when the atomic limit left the video without
        // a clip list.
        clipCount = this@buildUploadRequest.projectSource.clips(true).size
        // extraUrls is set only when a bucket url exists, and then it holds just that one url.
        signedUrls?.bucketUrl?.let {
            extraUrls = arrayOf(it)
        }
    }
}
