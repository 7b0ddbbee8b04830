/*
 * Sends feedback about one piece of content. onStart fires first, then the request goes out with
 * the type's url, the content id and the four fields packed into ACCommonSocialFeedback.
 * ContentFeedbackCallback later reports onError or onComplete to the same callback.
 */
package com.ixdenex.android.app.data.usecase.social.feedback

import api.endpoints.AppUpdateApi
import com.ixdenex.android.api.domain.pojo.ACCommonSocialFeedback
import com.ixdenex.android.domain.usecase.social.feedback.FeedbackContent

class ContentFeedbackSubmit(private val api: AppUpdateApi): FeedbackContent {
    override fun send(
        type: FeedbackContent.Type,
        id: String,
        reason: String,
        detail1: String?,
        detail2: String?,
        detail3: String,
        callback: FeedbackContent.Callback
    ) {
        // onStart is called before the request is issued, so it always comes first.
        callback.onStart()
        api.sendContentFeedback(
            type.url,
            id,
            ACCommonSocialFeedback(reason,detail1, detail2, detail3),
            ContentFeedbackCallback(
                callback
            )
        )
    }

}
