package com.ixdenex.android.app.ui.screen.channels.main.post.list

import api.endpoints.ChannelApi
import api.endpoints.ChannelPostApi
import app.polls.DefaultPollViewStateMapper
import com.ixdenex.android.app.data.usecase.social.channels.APIGetChannelClips
import com.ixdenex.android.app.data.usecase.social.channels.ApiGetChanelPostLikedList
import com.ixdenex.android.app.data.usecase.social.channels.ApiGetChannelPosts
import com.ixdenex.android.app.data.usecase.social.channels.ApiLikeChannelPost
import com.ixdenex.android.app.data.usecase.social.channels.ApiPinChannelPost
import com.ixdenex.android.app.data.usecase.social.channels.ApiSelectChannelPostPollOption
import com.ixdenex.android.app.data.usecase.social.channels.ApiUnlikeChannelPost
import com.ixdenex.android.app.data.usecase.social.channels.ApiUnpinChannelPost
import com.ixdenex.android.domain.usecase.social.channels.ChannelClipsUseCase
import com.ixdenex.android.domain.usecase.social.channels.ChannelPostByIdUseCase
import com.ixdenex.android.domain.usecase.social.channels.ChannelPostUsersUseCase
import com.ixdenex.android.domain.usecase.social.channels.ChannelPostsUseCase
import com.ixdenex.android.domain.usecase.social.channels.DeleteChannelPostUseCase
import com.ixdenex.android.domain.usecase.social.channels.GetChannelPostUseCase
import com.ixdenex.android.domain.usecase.social.channels.UnpinPostUseCase
import com.ixdenex.android.domain.usecase.social.channels.VotePollUseCase
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import dispatchers.DispatcherProvider
import java.time.Clock
import timeformat.ClockTimeFormatter

/**
 * The channel detail's clips and posts tabs: loading, voting, liking and pinning posts (built as
 * PostDetailViewModelFactory builds them for a post's own screen). The paging use cases are
 * unscoped, so each view model gets its own pager state.
 */
@Module
@InstallIn(SingletonComponent::class)
object ChannelPostBindingsModule {

    @Provides
    fun provideChannelClips(api: ChannelApi): ChannelClipsUseCase = APIGetChannelClips(api)

    @Provides
    fun provideChannelPosts(api: ChannelPostApi, dispatcher: DispatcherProvider): ChannelPostsUseCase =
        ApiGetChannelPosts(api, dispatcher)

    @Provides
    fun providePostItemMapper(clock: Clock): ChannelPostViewItemMapper =
        ChannelPostViewItemMapper(clock, DefaultPollViewStateMapper(), ClockTimeFormatter(clock))

    @Provides
    fun provideVotePoll(api: ChannelPostApi, dispatcher: DispatcherProvider): VotePollUseCase =
        ApiSelectChannelPostPollOption(api, dispatcher)

    @Provides
    fun provideLikePost(api: ChannelPostApi, dispatcher: DispatcherProvider): DeleteChannelPostUseCase =
        ApiLikeChannelPost(api, dispatcher)

    @Provides
    fun provideUnlikePost(api: ChannelPostApi, dispatcher: DispatcherProvider): UnpinPostUseCase =
        ApiUnlikeChannelPost(api, dispatcher)

    @Provides
    fun providePostLikedUsers(api: ChannelPostApi, dispatcher: DispatcherProvider): ChannelPostUsersUseCase =
        ApiGetChanelPostLikedList(api, dispatcher)

    @Provides
    fun providePinPost(api: ChannelPostApi, dispatcher: DispatcherProvider): ChannelPostByIdUseCase =
        ApiPinChannelPost(api, dispatcher)

    @Provides
    fun provideUnpinPost(api: ChannelPostApi, dispatcher: DispatcherProvider): GetChannelPostUseCase =
        ApiUnpinChannelPost(api, dispatcher)
}
