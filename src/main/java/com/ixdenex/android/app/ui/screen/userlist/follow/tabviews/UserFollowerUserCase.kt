/*
 * Turns the callback-based hashtag loader into a suspend call that refreshes a user's favorite
 * hashtags on the IO dispatcher, then returns them or throws the reported domain error.
 */
package com.ixdenex.android.app.ui.screen.userlist.follow.tabviews

import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.entity.social.channels.Hashtag
import com.ixdenex.android.domain.error.BaseDomainException
import com.ixdenex.android.domain.usecase.social.channels.FavoriteHashtagsUseCase
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun FavoriteHashtagsUseCase.getFavoriteHashtags(username: String) = withContext(
    Dispatchers.IO
) {
    // Stays suspended until onSuccess or onError resumes the continuation.
    suspendCoroutine<List<Hashtag>> { continuation ->
        loadHashtags(
            username = username,
            action = LoadListAction.REFRESH,
            callback = object : FavoriteHashtagsUseCase.Callback {

                override fun onStart() {
                }

                // pageToken is dropped, so callers get only the list from this refresh.
                override fun onSuccess(hashtags: List<Hashtag>, pageToken: String?) {
                    continuation.resume(hashtags)
                }

                override fun onError(error: BaseDomainException) {
                    // The caller sees this error thrown from the suspend call.
                    continuation.resumeWithException(error)
                }
            }
        )
    }
}
