/*
 * Sends new text for one post in a channel to the post API's update call and returns the updated
 * post, suspending until EditPostCallback resumes the coroutine with it or with a domain error.
 */
package com.ixdenex.android.app.data.usecase.social.channels

import api.endpoints.ChannelPostApi
import com.ixdenex.android.domain.entity.social.channels.ChannelPost
import com.ixdenex.android.domain.usecase.social.channels.CommentOnChannelPostUseCase
import kotlinx.coroutines.withContext
import dispatchers.DispatcherProvider
import kotlin.coroutines.suspendCoroutine

class ApiEditChannelPost(
    private val postApi: ChannelPostApi,
    private val dispatcherProvider: DispatcherProvider
) : CommentOnChannelPostUseCase {

    override suspend fun comment(channelId: String, postId: String, text: String): ChannelPost {
        return withContext(dispatcherProvider.io()) {
            // The coroutine stays suspended until the callback resumes it, and both callback paths
            // resume it.
            suspendCoroutine<ChannelPost> {
                postApi.updatePost(channelId, postId, text, EditPostCallback(it))
            }
        }
    }
}
