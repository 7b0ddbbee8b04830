package com.ixdenex.android.domain.usecase.social.feedback

import com.ixdenex.android.domain.entity.social.settings.UploadFileSignedUrlItem

/**
 * Suspends until the urls arrive. The items have the type submitText takes as urls.
 */
interface UploadUrlFetcher {
    /**
     * Fetches the upload urls for the upload media files with the provided
     * [fileTypes]
     */
    suspend fun fetchUploadUrls(fileTypes: List<String>): List<UploadFileSignedUrlItem>
}
