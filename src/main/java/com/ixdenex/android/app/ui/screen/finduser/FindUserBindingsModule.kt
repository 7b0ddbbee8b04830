/*
 * Hilt bindings, installed in the singleton component, for the find-user screens. They build the
 * user search source, the mapper that turns found users into list rows, the dynamic-link share
 * content, the friend list source and the push registrar. None of the `@Provides` methods is
 * scoped, so Dagger builds a new instance on each injection. Every object that needs a `Context`
 * gets the application context, so none of them holds an activity.
 */
package com.ixdenex.android.app.ui.screen.finduser

import android.content.Context
import api.endpoints.SocialAccountApi
import api.endpoints.UserSearchApi
import app.share.ShareDispatcher
import com.ixdenex.android.app.data.usecase.social.device.DeviceRegistrationSender
import com.ixdenex.android.app.data.usecase.util.ShareDynamicLinkContent2
import com.ixdenex.android.app.model.converter.UserListMapper
import com.ixdenex.android.app.model.social.ixdenex.IxdenexFindUserSource
import com.ixdenex.android.app.model.social.ixdenex.IxdenexSocialUserSource
import com.ixdenex.android.app.model.social.ixdenex.PushRegistrar
import com.ixdenex.android.domain.usecase.util.EventSource
import com.ixdenex.android.app.ui.screen.finduser.mappers.FollowerCountFormatterImpl
import com.ixdenex.android.app.ui.screen.finduser.mappers.IxdenexCountFormatterImpl
import com.ixdenex.android.app.ui.screen.finduser.mappers.ProfilePlaceholderColorProviderImpl
import com.ixdenex.android.app.ui.screen.finduser.mappers.UsernameFormatterImpl
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import dispatchers.DispatcherProvider
import user.search.FriendListService
import user.search.UserSearchService

/**
 * Find users (search tab, SearchUserViewModel): the user search source and the mapper of found users
 * to list rows with its formatters; the profile link the invite-a-friend dialogs share (InviteFriendViewModel);
 * find friends (FindSocialUserViewModel): the friend lists and the device/push registration it runs once signed in.
 */
@Module
@InstallIn(SingletonComponent::class)
object FindUserBindingsModule {

    /**
     * `UserSearchService` is backed by `IxdenexFindUserSource` over the search endpoints.
     */
    @Provides
    fun provideUserSearchService(api: UserSearchApi): UserSearchService = IxdenexFindUserSource(api)

    /**
     * Each formatter and the color provider are built here with the application context, so the
     * mapper's text and colors come from app resources.
     */
    @Provides
    fun provideFindUserUiModelMapper(@ApplicationContext context: Context): FindUserUiModelMapper =
        FindUserUiModelMapper(
            FollowerCountFormatterImpl(context),
            UsernameFormatterImpl(context),
            IxdenexCountFormatterImpl(context),
            ProfilePlaceholderColorProviderImpl(context),
            UserListMapper()
        )

    /**
     * Takes the dispatcher provider as well as the context.
     */
    @Provides
    fun provideShareDynamicLinkContent(
        @ApplicationContext context: Context,
        dispatcher: DispatcherProvider
    ): ShareDynamicLinkContent2 = ShareDynamicLinkContent2(context, dispatcher)

    /**
     * `FriendListService` is backed by `IxdenexSocialUserSource` over the social account
     * endpoints, with the injected dispatchers.
     */
    @Provides
    fun provideFriendListService(api: SocialAccountApi, dispatcher: DispatcherProvider): FriendListService =
        IxdenexSocialUserSource(api, dispatcher)

    /**
     * The registrar is built from three injected collaborators: the event source, the share
     * dispatcher and the device registration sender.
     */
    @Provides
    fun providePushRegistrar(
        registrationValue: EventSource,
        updateUserDevice: ShareDispatcher,
        registrationSender: DeviceRegistrationSender
    ): PushRegistrar = PushRegistrar(registrationValue, updateUserDevice, registrationSender)
}
