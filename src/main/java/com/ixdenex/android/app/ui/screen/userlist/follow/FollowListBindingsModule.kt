package com.ixdenex.android.app.ui.screen.userlist.follow

import api.endpoints.DiscoveryApi
import api.endpoints.UserFollowListApi
import com.ixdenex.android.app.data.usecase.social.channels.APIGetLatestFavoriteHashtags
import com.ixdenex.android.app.data.usecase.social.user.APIGetRelativeUserFollowList
import com.ixdenex.android.app.data.usecase.social.user.APISearchRelativeUserList
import com.ixdenex.android.domain.usecase.social.channels.UserHashtagsUseCase
import com.ixdenex.android.domain.usecase.social.user.GetRelativeUserList
import com.ixdenex.android.domain.usecase.social.user.SearchRelativeUserList
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import dispatchers.DispatcherProvider

/**
 * The follower / following lists (tabviews.UserFollowerViewModel): the pages of each list (each
 * use case keeps its own next-page links), searching inside a list, and the favourite hashtags
 * shown above the following list.
 */
@Module
@InstallIn(SingletonComponent::class)
object FollowListBindingsModule {

    @Provides
    fun provideRelativeUserList(api: UserFollowListApi): GetRelativeUserList = APIGetRelativeUserFollowList(api)

    @Provides
    fun provideSearchRelativeUserList(api: UserFollowListApi): SearchRelativeUserList = APISearchRelativeUserList(api)

    @Provides
    fun provideUserHashtags(api: DiscoveryApi, dispatcherProvider: DispatcherProvider): UserHashtagsUseCase =
        APIGetLatestFavoriteHashtags(api, dispatcherProvider)
}
