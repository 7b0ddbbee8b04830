/*
 * Maps an export result onto a Video request body and posts it synchronously on the IO dispatcher,
 * returning the server id or null.
 */
package com.ixdenex.android.app.data.util

import api.endpoints.VideoUploadApi
import com.ixdenex.android.api.domain.pojo.video.Video
import exporting.ExportResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Posts an exported video through the upload API and gives back the id the server assigned, or
 * null when the post fails.
 */
class UploadHelper(private val api: VideoUploadApi) {

    suspend fun upload(result: ExportResult): String? = withContext(Dispatchers.IO) {
        val video = Video().apply {
            // Multi and Thumbnail results fill the video path, the preview GIF and the image. A
            // Single result sets only the video path and leaves preview and image unset.
            when (result) {
                is ExportResult.Multi -> {
                    this.video = result.uploadFilePath
                    preview = result.gifPath
                    image = result.thumbnailPath
                }
                is ExportResult.Thumbnail -> {
                    this.video = result.filePath
                    preview = result.gifPath
                    image = result.thumbnailPath
                }
                is ExportResult.Single -> this.video = result.filePath
            }
        }
        try {
            // execute blocks, so the call stays on IO. A non-2xx answer has no body, so it also
            // yields null.
            api.uploadVideo(video).execute().body()?.id
        } catch (e: Exception) {
            null
        }
    }
}
