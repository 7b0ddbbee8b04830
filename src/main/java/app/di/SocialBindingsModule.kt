/*
 * Builds profile, follow, channel-member and discovery use cases, each from one endpoint interface
 * and sometimes the dispatcher. Follow and unfollow are provided on their own and then combined:
 * provideFollowActions receives the GetUser and RemoveFollower bindings from this module. None of
 * the bindings is scoped, so every injection, including the two inside FollowActions, gets new
 * instances.
 */
package app.di

import api.endpoints.ChannelApi
import api.endpoints.DiscoveryApi
import api.endpoints.ProfileApi
import api.endpoints.ReportApi
import api.endpoints.UserApi
import app.notifications.NotificationView
import app.search2.DiscoverySearchSource
import com.ixdenex.android.app.data.usecase.social.channels.APIGetChannelMembers
import com.ixdenex.android.app.data.usecase.social.channels.APIGetDiscoverySearchResults
import com.ixdenex.android.app.data.usecase.social.channels.APIGetSuggested
import com.ixdenex.android.app.data.usecase.social.channels.APIRemoveCollabFromChannel
import com.ixdenex.android.app.data.usecase.social.channels.APISearchChannelMembers
import com.ixdenex.android.app.data.usecase.social.channels.APIUpdateChannelUserRole
import com.ixdenex.android.app.data.usecase.social.user.APIFollowUser
import com.ixdenex.android.app.data.usecase.social.user.APIManageBlockUser
import com.ixdenex.android.app.data.usecase.social.user.APIManageFollowingUser
import com.ixdenex.android.app.data.usecase.social.user.APIReportUser
import com.ixdenex.android.app.data.usecase.social.user.APIUnfollowUser
import com.ixdenex.android.domain.usecase.social.channels.ChannelRoleUseCase
import com.ixdenex.android.domain.usecase.social.channels.ChannelUserSearchUseCase
import com.ixdenex.android.domain.usecase.social.channels.ChannelUsersUseCase
import com.ixdenex.android.domain.usecase.social.channels.DiscoverySearchUseCase
import com.ixdenex.android.domain.usecase.social.channels.KickChannelMemberUseCase
import com.ixdenex.android.domain.usecase.social.user.BlockUser
import com.ixdenex.android.domain.usecase.social.user.FollowActions
import com.ixdenex.android.domain.usecase.social.user.GetUser
import com.ixdenex.android.domain.usecase.social.user.RemoveFollower
import com.ixdenex.android.domain.usecase.social.user.ReportUser
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import dispatchers.DispatcherProvider

/**
 * Profile, follow, channel-member and discovery-search use cases (profile, user activity,
 * channel members and discovery search view models inject them).
 */
@Module
@InstallIn(SingletonComponent::class)
object SocialBindingsModule {

    /**
     * Reports go through ReportApi, the same endpoint type that FeedBindings2Module hands to its
     * update use case.
     */
    @Provides
    fun provideReportUser(api: ReportApi): ReportUser = APIReportUser(api)

    /**
     * Blocking uses ProfileApi rather than UserApi, and it takes no dispatcher.
     */
    @Provides
    fun provideBlockUser(api: ProfileApi): BlockUser = APIManageBlockUser(api)

    /** Following a user (GetUser is the follow call's interface name). */
    @Provides
    fun provideFollowUser(
        api: UserApi,
        notificationPermissionManager: NotificationView,
        dispatcher: DispatcherProvider
    ): GetUser = APIFollowUser(api, notificationPermissionManager, dispatcher)

    /**
     * Unlike the follow provider above, this one takes no notification permission manager.
     */
    @Provides
    fun provideUnfollowUser(api: UserApi, dispatcher: DispatcherProvider): RemoveFollower =
        APIUnfollowUser(api, dispatcher)

    /**
     * Depends on the two interfaces rather than on endpoints, so changing either binding above
     * changes what FollowActions receives.
     */
    @Provides
    fun provideFollowActions(
        followApi: GetUser,
        unfollowApi: RemoveFollower,
        dispatcher: DispatcherProvider
    ): FollowActions = APIManageFollowingUser(followApi, unfollowApi, dispatcher)

    /**
     * This provider and the next three each take ChannelApi alone, with no dispatcher.
     */
    @Provides
    fun provideChannelRole(api: ChannelApi): ChannelRoleUseCase = APIUpdateChannelUserRole(api)

    @Provides
    fun provideKickChannelMember(api: ChannelApi): KickChannelMemberUseCase = APIRemoveCollabFromChannel(api)

    @Provides
    fun provideChannelMembers(api: ChannelApi): ChannelUsersUseCase = APIGetChannelMembers(api)

    @Provides
    fun provideChannelMemberSearch(api: ChannelApi): ChannelUserSearchUseCase = APISearchChannelMembers(api)

    /**
     * Search results and suggestions both read DiscoveryApi with the dispatcher, but they bind
     * different interfaces.
     */
    @Provides
    fun provideDiscoverySearch(discoveryApi: DiscoveryApi, dispatcher: DispatcherProvider): DiscoverySearchUseCase =
        APIGetDiscoverySearchResults(discoveryApi, dispatcher)

    /**
     * Unlike every other interface bound here, DiscoverySearchSource comes from the app.search2
     * package rather than the domain use case packages.
     */
    @Provides
    fun provideDiscoverySuggestions(api: DiscoveryApi, dispatcher: DispatcherProvider): DiscoverySearchSource =
        APIGetSuggested(api, dispatcher)
}
