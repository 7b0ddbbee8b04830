package com.ixdenex.android.domain.usecase.social.feedback

import com.ixdenex.android.domain.entity.social.settings.UploadFileSignedUrlItem

/**
 * Returns nothing, so failures can only show up as thrown exceptions.
 */
interface FeedbackTextSubmitter {
    /**
     * Submits the text content of the feedback based on the provided urls
     * and the feedback code
     */
    suspend fun submitText(text: String, feedbackCode: String, urls: List<UploadFileSignedUrlItem>)
}
