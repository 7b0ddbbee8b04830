package app.upload.request

import com.ixdenex.android.api.domain.pojo.ACAudio
import com.ixdenex.android.api.domain.pojo.Clip
import com.ixdenex.android.api.domain.pojo.ClipDetails
import com.ixdenex.android.api.domain.pojo.user.User
import com.ixdenex.android.api.domain.pojo.video.Video
import com.ixdenex.android.api.domain.pojo.video.VideoData
import com.ixdenex.android.api.domain.pojo.video.VideoTag
import com.ixdenex.android.app.data.editor.EditorResolutions
import com.ixdenex.android.app.data.editor.isWithinAtomicClipsLimit
import com.ixdenex.android.app.data.services.upload.VideoUploadRequest
import com.ixdenex.android.app.data.util.toLowerCaseUs
import com.ixdenex.android.app.model.pojo.UploadRequest
import com.ixdenex.android.app.util.UserAuth
import com.ixdenex.android.app.work.ixdenex.FlattenSignedUrls
import com.ixdenex.android.domain.entity.editor.shouldPerformMusicExtraction
import com.ixdenex.android.domain.entity.media.Dimension
import com.ixdenex.android.domain.entity.media.Media
import com.ixdenex.android.domain.entity.media.MediaType
import com.ixdenex.android.domain.entity.social.ixdenex.isOthers
import com.ixdenex.android.editor.api.file.editing.EditingFolderTypes

/**
 * With no signedUrls, id and media URLs stay null and every clip keeps its media id without clip
 * data.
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
    // If neither the request nor UserAuth has a user, the User keeps its defaults.
    domainVideo.user = User().apply {
        if (uploaderUser != null) {
            username = uploaderUser.username
            id = uploaderUser.id
        } else {
            UserAuth.user?.let {
                username = it.username
                id = it.id
            }
        }
    }
    domainVideo.aspectRatio = projectSource.aspectRatio.code
    val music = projectSource.selectedMusic
    // Owned music: process false, own true. Otherwise both follow shouldProcessMusic: true/true or
    // false/false.
    val hasOwnMusic = music?.music?.userOwnerId != null
    domainVideo.processMusic = !hasOwnMusic && shouldProcessMusic
    domainVideo.ownMusic = hasOwnMusic || shouldProcessMusic

    // Audio is sent only when music is kept as is; the same one-item list fills both sounds and
    // clips. Missing text fields become "", and a missing owner id becomes -1.
    val (audio, data) =
        if (music != null && !shouldProcessMusic) {
            with(music.music) {
                val acAudio = ACAudio(
                    id = id,
                    albumName = albumName ?: "",
                    albumArt = albumArtUrl ?: "",
                    name = title,
                    artist = artistName ?: "",
                    dataUrl = "",
                    userOwnerId = userOwnerId ?: -1
                )
                acAudio to listOf(acAudio)
            }
        } else null to emptyList<ACAudio>()
    domainVideo.data = VideoData(
        sounds = data,
        audio = audio,
        clips = data,
        dimension = Dimension(
            width = when (projectSource.aspectRatio) {
                Media.AspectRatio.LANDSCAPE -> EditorResolutions.highDimension.width
                else -> EditorResolutions.highDimension.height
            },
            height = when (projectSource.aspectRatio) {
                Media.AspectRatio.LANDSCAPE, Media.AspectRatio.SQUARE -> EditorResolutions.highDimension.height
                else -> EditorResolutions.highDimension.width
            }
        )
    )
    domainVideo.channels = selectedChannels
    domainVideo.setChannelHashIdsFromUGC(selectedChannels)
    domainVideo.categories = selectedCategories
    domainVideo.categorySlugs = selectedCategories.map { it.slug }
    domainVideo.otherCategory =
        selectedCategories.firstOrNull { it.isOthers }?.name ?: ""
    domainVideo.editorType = editorType
    domainVideo.videoDuration = projectSource.actualDuration

    // The lowercased feature name is also the only tag.
    val feature = projectSource.metadata.featureType.name.toLowerCaseUs()
    domainVideo.feature = feature
    domainVideo.tagSet = listOf(
        VideoTag(name = feature)
    )

    val uploadPrefixUrl = signedUrls?.bucketUrl
    val folderIds = signedUrls?.clipIds
    val clipList = projectSource.clips(true)
    // Over the limit, clips is left unset, yet clipCount below still counts every clip.
    if (clipList.size.isWithinAtomicClipsLimit()) {
        var assignedDuration = 0
        // Only clips that are not reused consume one of the uploaded folder ids
        var uploadIndex = -1
        val clips = clipList.map { src ->
            val clipData = if (!src.reused && !folderIds.isNullOrEmpty() && uploadPrefixUrl != null) {
                val index = ++uploadIndex
                val details = if (src.media.type == MediaType.VIDEO) {
                    ClipDetails(
                        contentType = src.media.mimeType ?: "video/*",
                        videoUrl = uploadPrefixUrl +
                                folderIds[index] + "/" + EditingFolderTypes.videoType.sourceFileName(),
                        previewVideoUrl = uploadPrefixUrl +
                                folderIds[index] + "/" + EditingFolderTypes.videoType.previewFileName(),
                        staticImageUrl = uploadPrefixUrl +
                                folderIds[index] + "/" + EditingFolderTypes.videoType.sourceFileName(),
                        processTime = src.assignedDuration.toInt(),
                        sourceAspectRatio = src.media.aspectRatio?.code,
                        sourceWidth = src.media.width,
                        sourceHeight = src.media.height
                    )
                } else {
                    ClipDetails(
                        contentType = src.media.mimeType ?: "image/*",
                        videoUrl = uploadPrefixUrl +
                                folderIds[index] + "/" + EditingFolderTypes.photoType.previewFileName(),
                        previewVideoUrl = uploadPrefixUrl +
                                folderIds[index] + "/" + EditingFolderTypes.photoType.previewFileName(),
                        staticImageUrl = uploadPrefixUrl +
                                folderIds[index] + "/" + EditingFolderTypes.photoType.previewFileName(),
                        processTime = src.assignedDuration.toInt(),
                        sourceAspectRatio = src.media.aspectRatio?.code,
                        sourceWidth = src.media.width,
                        sourceHeight = src.media.height
                    )
                }
                (folderIds.getOrNull(index) ?: "") to details
            } else null
            (if (clipData != null) {
                Clip(
                    clipId = clipData.first,
                    clipStartTime = assignedDuration,
                    clipData = clipData.second
                )
            } else {
                Clip(
                    clipId = src.media.id,
                    clipStartTime = assignedDuration
                )
            }).also {
                // Start times are a running sum of truncated durations: 3000 and 2000 give starts
                // 0 and 3000.
                assignedDuration += src.assignedDuration.toInt()
            }
        }
        domainVideo.clips = clips
    }

    return UploadRequest<Video>().apply {
        id = this@buildUploadRequest.uploadRequestId
        uploaderUsername = domainVideo.user.username
        uploaderToken = this@buildUploadRequest.uploaderToken
        contentType = "video/mp4"
        url = this@buildUploadRequest.videoExportedUrl
        data = domainVideo
        // Counts reused clips too, since it uses the same clips(true) list.
        clipCount = this@buildUploadRequest.projectSource.clips(true).size
        // extraUrls stays unset when there is no bucket URL.
        signedUrls?.bucketUrl?.let {
            extraUrls = arrayOf(it)
        }
    }
}
