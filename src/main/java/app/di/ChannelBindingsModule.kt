/*
 * Maps each channel interface that the tab injects to an implementation built on ChannelApi; some
 * of them also take the dispatcher. Every binding is unscoped, so each injection gets its own
 * object and any paging or cached state inside it is not shared between view models. Dagger keys
 * are the return types, so a second provider returning, for example, ChannelListUseCase would be a
 * duplicate binding. A new list must use another type or a qualifier.
 */
package app.di

import android.content.Context
import api.endpoints.ChannelApi
import com.ixdenex.android.app.data.usecase.social.channels.AcceptChannelCollabRequestImpl
import com.ixdenex.android.app.data.usecase.social.channels.APICreateChannel
import com.ixdenex.android.app.data.usecase.social.channels.APIDeleteChannel
import com.ixdenex.android.app.data.usecase.social.channels.APIDeleteChannelJoinRequest
import com.ixdenex.android.app.data.usecase.social.channels.APIExploreChannels
import com.ixdenex.android.app.data.usecase.social.channels.APIGetChannelDetails
import com.ixdenex.android.app.data.usecase.social.channels.APIGetChannelsListForSwitch
import com.ixdenex.android.app.data.usecase.social.channels.APIForYouChannels
import com.ixdenex.android.app.data.usecase.social.channels.APIGetChannelCategories
import com.ixdenex.android.app.data.usecase.social.channels.APIGetUserChannels
import com.ixdenex.android.app.data.usecase.social.channels.APIJoinChannel
import com.ixdenex.android.app.data.usecase.social.channels.APILeaveChannel
import com.ixdenex.android.app.data.usecase.social.channels.APITrendingChannels
import com.ixdenex.android.app.data.usecase.social.channels.APIUpdateChannel
import com.ixdenex.android.app.data.usecase.social.channels.ChannelPostPermissionUseCaseImpl
import com.ixdenex.android.app.data.usecase.social.channels.GetYouMayKnowUseCaeImpl
import com.ixdenex.android.app.ui.deeplink.AppDeepLinkRouter
import com.ixdenex.android.app.ui.screen.channels.request.ChannelRequestMapper
import com.ixdenex.android.domain.usecase.social.channels.ChannelByIdUseCase
import com.ixdenex.android.domain.usecase.social.channels.ChannelCategoriesUseCase
import com.ixdenex.android.domain.usecase.social.channels.ChannelDataUseCase
import com.ixdenex.android.domain.usecase.social.channels.ChannelListUseCase
import com.ixdenex.android.domain.usecase.social.channels.ChannelMembershipRemoveUseCase
import com.ixdenex.android.domain.usecase.social.channels.ChannelMembershipUseCase
import com.ixdenex.android.domain.usecase.social.channels.ChannelMembershipUpdateUseCase
import com.ixdenex.android.domain.usecase.social.channels.ChannelPostPermissionUseCase
import com.ixdenex.android.domain.usecase.social.channels.ChannelSwitchListUseCase
import com.ixdenex.android.domain.usecase.social.channels.ChannelsPagedUseCase
import com.ixdenex.android.domain.usecase.social.channels.CreateChannelUseCase
import com.ixdenex.android.domain.usecase.social.channels.ExploreChannelsUseCase
import com.ixdenex.android.domain.usecase.social.channels.GetMembershipUseCase
import com.ixdenex.android.domain.usecase.social.channels.LeaveChannelUseCase
import com.ixdenex.android.domain.usecase.social.channels.UpdateChannelUseCase
import com.ixdenex.android.domain.usecase.social.channels.UserSortedChannelsUseCase
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import dispatchers.DispatcherProvider

/**
 * The channels tab's use cases: categories, explore / trending / for-you lists, the user's own
 * channels, "you may know", joining and leaving; a channel's details, the viewer's membership and
 * post permissions; creating, editing and deleting a channel; the owner's channel requests; the home
 * feed's channel switcher list.
 */
@Module
@InstallIn(SingletonComponent::class)
object ChannelBindingsModule {

    /**
     * Categories load without the dispatcher.
     */
    @Provides
    fun provideChannelCategories(api: ChannelApi): ChannelCategoriesUseCase = APIGetChannelCategories(api)

    /**
     * Explore is the only ChannelListUseCase in this module.
     */
    @Provides
    fun provideExploreChannels(api: ChannelApi, dispatcher: DispatcherProvider): ChannelListUseCase =
        APIExploreChannels(api, dispatcher)

    /**
     * Trending channels are exposed as the paged use case.
     */
    @Provides
    fun provideTrendingChannels(api: ChannelApi): ChannelsPagedUseCase = APITrendingChannels(api)

    /**
     * For-you channels come through ExploreChannelsUseCase, not through the explore provider
     * above.
     */
    @Provides
    fun provideForYouChannels(api: ChannelApi): ExploreChannelsUseCase = APIForYouChannels(api)

    /**
     * The user's own channels, sorted, run with the dispatcher.
     */
    @Provides
    fun provideUserChannels(api: ChannelApi, dispatcher: DispatcherProvider): UserSortedChannelsUseCase =
        APIGetUserChannels(api, dispatcher)

    /**
     * The "you may know" channels are bound under ChannelDataUseCase.
     */
    @Provides
    fun provideYouMayKnow(api: ChannelApi): ChannelDataUseCase = GetYouMayKnowUseCaeImpl(api)

    /**
     * Joining is the membership update use case and runs with the dispatcher.
     */
    @Provides
    fun provideJoinChannel(api: ChannelApi, dispatcher: DispatcherProvider): ChannelMembershipUpdateUseCase =
        APIJoinChannel(api, dispatcher)

    /**
     * Leaving is the membership remove use case and needs only the API.
     */
    @Provides
    fun provideLeaveChannel(api: ChannelApi): ChannelMembershipRemoveUseCase = APILeaveChannel(api)

    /**
     * Loads one channel's details by id.
     */
    @Provides
    fun provideChannelById(api: ChannelApi): ChannelByIdUseCase = APIGetChannelDetails(api)

    /**
     * The viewer's membership is answered by APIDeleteChannelJoinRequest, built with the
     * dispatcher.
     */
    @Provides
    fun provideMembership(api: ChannelApi, dispatcher: DispatcherProvider): GetMembershipUseCase =
        APIDeleteChannelJoinRequest(api, dispatcher)

    /**
     * Post permissions get no API or dispatcher from the graph; this is the only binding here with
     * no parameters.
     */
    @Provides
    fun provideChannelPostPermission(): ChannelPostPermissionUseCase = ChannelPostPermissionUseCaseImpl()

    /**
     * The deep-link router is constructed here rather than injected, so each switch list owns a
     * new AppDeepLinkRouter.
     */
    @Provides
    fun provideChannelSwitchList(api: ChannelApi, dispatcher: DispatcherProvider): ChannelSwitchListUseCase =
        APIGetChannelsListForSwitch(api, AppDeepLinkRouter(), dispatcher)

    /**
     * Creating a channel needs only ChannelApi.
     */
    @Provides
    fun provideCreateChannel(api: ChannelApi): CreateChannelUseCase = APICreateChannel(api)

    /**
     * Editing a channel needs only ChannelApi.
     */
    @Provides
    fun provideUpdateChannel(api: ChannelApi): UpdateChannelUseCase = APIUpdateChannel(api)

    /**
     * Deleting a channel is bound under LeaveChannelUseCase.
     */
    @Provides
    fun provideDeleteChannel(api: ChannelApi): LeaveChannelUseCase = APIDeleteChannel(api)

    /**
     * Accepting a collaboration request is the ChannelMembershipUseCase.
     */
    @Provides
    fun provideAcceptChannelRequest(api: ChannelApi): ChannelMembershipUseCase = AcceptChannelCollabRequestImpl(api)

    /**
     * The mapper is built on the application context, the only Context this module injects.
     */
    @Provides
    fun provideChannelRequestMapper(@ApplicationContext context: Context): ChannelRequestMapper = ChannelRequestMapper(context)
}
