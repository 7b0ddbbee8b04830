/*
 * Creates the PostDetailViewModel for one channel, post and role by wiring its use cases by hand.
 * Both API endpoints come from ServiceLocator using the supplied Context. Every use case except
 * reporting wraps ChannelPostApi, while reporting uses AppUpdateApi. A single system-default-zone
 * Clock is shared by the item mapper and its time formatter, so post times are computed against
 * one clock.
 */
package com.ixdenex.android.app.ui.screen.channels.main.post.detail

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.ixdenex.android.app.data.usecase.social.channels.APIReportContent
import com.ixdenex.android.app.data.usecase.social.channels.ApiLikeChannelPost
import com.ixdenex.android.app.data.usecase.social.channels.ApiSelectChannelPostPollOption
import com.ixdenex.android.app.data.usecase.social.channels.ApiUnlikeChannelPost
import com.ixdenex.android.app.data.usecase.social.channels.ChannelPostPermissionUseCaseImpl
import com.ixdenex.android.app.data.usecase.social.posts.APIDeleteComment
import com.ixdenex.android.app.data.usecase.social.posts.APIFavoriteComment
import com.ixdenex.android.app.data.usecase.social.posts.APIGetPostComments
import com.ixdenex.android.app.data.usecase.social.posts.APIGetPostDetail
import com.ixdenex.android.app.data.usecase.social.posts.APIPostComment
import com.ixdenex.android.app.ui.screen.channels.main.post.list.ChannelPostViewItemMapper
import dispatchers.DispatcherProvider
import api.endpoints.AppUpdateApi
import api.endpoints.ChannelPostApi
import app.errors.ErrorMessageMapper
import java.time.Clock
import app.polls.DefaultPollViewStateMapper
import app.service2.ServiceLocator
import timeformat.ClockTimeFormatter

class PostDetailViewModelFactory(
    private val context: Context,
    private val channelId: String,
    private val roleInChannel: String?,
    private val postId: String
) : ViewModelProvider.Factory {
    /**
     * modelClass is not consulted. Callers must request PostDetailViewModel, because that instance
     * is always returned cast to T.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val api = ServiceLocator.fromContext(context, ChannelPostApi::class.java)
        val updateApi = ServiceLocator.fromContext(context, AppUpdateApi::class.java)
        // Created once here and passed both to ChannelPostViewItemMapper and to the
        // ClockTimeFormatter inside it.
        val clock = Clock.systemDefaultZone()
        return PostDetailViewModel(
            getPostDetail = APIGetPostDetail(api, DispatcherProvider.Default) ,
            getPostComments = APIGetPostComments(api),
            channelPostViewItemMapper = ChannelPostViewItemMapper(clock, DefaultPollViewStateMapper(), ClockTimeFormatter(clock)),
            selectPollOption = ApiSelectChannelPostPollOption(api, DispatcherProvider.Default),
            likeChannelPost = ApiLikeChannelPost(api, DispatcherProvider.Default),
            unlikeChannelPost = ApiUnlikeChannelPost(api, DispatcherProvider.Default),
            postComment = APIPostComment(api),
            channelPostPermission = ChannelPostPermissionUseCaseImpl(),
            deleteComment = APIDeleteComment(api),
            reportContent = APIReportContent(updateApi),
            favoriteComment = APIFavoriteComment(api),
            channelId = channelId,
            roleInChannel = roleInChannel,
            postId = postId,
            defaultErrorMessageProvider = ErrorMessageMapper(context)
        ) as T
    }
}
