/*
 * Loads one page of users for a channel post by bridging the callback-based post API into a
 * suspend call. A null page URL fetches the first page by channel and post id, and a non-null one
 * follows the URL that the previous page returned.
 */
package com.ixdenex.android.app.data.usecase.social.channels

import api.endpoints.ChannelPostApi
import com.ixdenex.android.domain.entity.social.user.User
import com.ixdenex.android.domain.usecase.social.channels.ChannelPostUsersUseCase
import kotlinx.coroutines.withContext
import dispatchers.DispatcherProvider
import kotlin.coroutines.suspendCoroutine

/** Use Case for retrieving the users who liked a channel post, page by page */
class ApiGetChanelPostLikedList(
    private val api: ChannelPostApi,
    private val dispatcherProvider: DispatcherProvider
) : ChannelPostUsersUseCase {

    override suspend fun loadPostUsers(channelId: String, postId: String, nextUrl: String?): Pair<List<User>, String?> {
        return withContext(dispatcherProvider.io()) {
            suspendCoroutine<Pair<List<User>, String?>> {
                // The second element of each result is the URL the caller passes back here for the
                // following page.
                if (nextUrl == null) {
                    api.fetchPollVoters(channelId, postId, LikedListFirstPageCallback(it))
                } else {
                    api.fetchPostLikers(nextUrl, LikedListNextPageCallback(it))

                }
            }
        }
    }
}
