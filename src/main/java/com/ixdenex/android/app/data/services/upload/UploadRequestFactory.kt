package com.ixdenex.android.app.data.services.upload

import app.upload.request.buildUploadRequest
import com.ixdenex.android.api.domain.pojo.video.Video
import com.ixdenex.android.app.model.pojo.UploadRequest

/**
 * Makes the [UploadRequest] the upload service hands on from an exported video's
 * [VideoUploadRequest]: the video's data as the feed post takes it, with the local thumbnail and
 * preview files (still to be uploaded) in its image and preview.
 */
object UploadRequestFactory {
    @JvmStatic
    fun create(request: VideoUploadRequest): UploadRequest<Video> = request.buildUploadRequest().apply {
        data.image = request.imageFilePath
        data.preview = request.previewFilePath
    }
}

/**
 * The [VideoUploadRequest] an upload request stands for (to offer it again after a failure).
 */
fun uploadRequestData(request: UploadRequest<Video>): VideoUploadRequest = with(request.data) {
    VideoUploadRequest(
        projectSource = draft,
        templateInfo = magicTemplate?.let { TemplateInfo(it.id, it.title, it.category ?: "") },
        videoExportedUrl = request.url,
        previewFilePath = preview.orEmpty(),
        imageFilePath = image.orEmpty(),
        magicTemplateId = magicTemplateId,
        uploadRequestId = request.id,
        uploaderToken = request.uploaderToken,
        selectedChannels = ArrayList(channels.orEmpty()),
        selectedCategories = ArrayList(categories.orEmpty()),
        editorType = editorType.orEmpty(),
    )
}
