/*
 * Creates Retrofit services for the user, follow, notification, social account, profile, Instagram
 * and device endpoints, and binds a repository around each under an api.endpoints interface.
 * Aliases such as ServiceUserApi, NotificationServiceApi and FollowListApi rename service types
 * whose simple names clash with api.endpoints types, so both can appear in this file under
 * distinct Dagger keys. Most services come from the unqualified Retrofit binding, while the
 * Instagram services take @Named clients. The Instagram auth repository needs two services, so
 * Dagger builds both before calling its provider.
 */
package app.network.di

import api.endpoints.InstagramAuthApi
import api.endpoints.NotificationApi
import api.endpoints.ProfileApi
import api.endpoints.SocialAccountApi
import api.endpoints.UserApi
import api.endpoints.UserFollowListApi
import api.endpoints.UserSearchApi
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import app.social.instagram.InstagramApi
import app.social.instagram.InstagramAuthRepository
import app.social.instagram.InstagramGraphApi
import app.social.instagram.InstagramMediaApi
import app.social.instagram.InstagramMediaRepository
import notification.NotificationApi as NotificationServiceApi
import notification.NotificationRepository
import retrofit2.Retrofit
import app.di.RetrofitModule
import javax.inject.Named
import ixdenex.social.SocialAccountRepositoryImpl
import ixdenex.social.SocialUserApi
import app.user.api.UserApi as ServiceUserApi
import app.user.api.UserRepository
import app.userdevice.UserDeviceApi
import app.userdevice.UserDeviceRepository
import app.user.follow.FollowApi
import app.user.follow.FollowApiServiceImpl
import app.user.follow.UserFollowListApi as FollowListApi
import app.user.follow.UserFollowListServiceImpl
import app.user.profile.UserProfileApi
import app.user.profile.UserProfileRepository

/**
 * Social Api Module
 *
 * Provides the user, follow, notification, social user, profile,
 * Instagram and user device APIs and their repositories.
 */
@Module
@InstallIn(SingletonComponent::class)
object SocialApiModule {

    @Provides
    fun provideUserApi(retrofit: Retrofit): ServiceUserApi = retrofit.create(ServiceUserApi::class.java)

    /**
     * UserRepository over the user service is bound as UserSearchApi; api.endpoints.UserApi
     * belongs to the follow repository below.
     */
    @Provides
    fun provideUserRepository(retrofitApi: ServiceUserApi): UserSearchApi =
        UserRepository(
            retrofitApi
        )

    @Provides
    fun provideFollowListApi(retrofit: Retrofit): FollowListApi = retrofit.create(FollowListApi::class.java)

    /**
     * FollowListApi is the alias for app.user.follow.UserFollowListApi, while the unaliased
     * UserFollowListApi return type comes from api.endpoints.
     */
    @Provides
    fun provideFollowListRepository(retrofitApi: FollowListApi): UserFollowListApi =
        UserFollowListServiceImpl(
            retrofitApi
        )

    @Provides
    fun provideUserFollowApi(retrofit: Retrofit): FollowApi = retrofit.create(FollowApi::class.java)

    /**
     * Injecting api.endpoints.UserApi yields FollowApiServiceImpl over the FollowApi service, not
     * anything built on ServiceUserApi.
     */
    @Provides
    fun provideUserFollowRepository(retrofitApi: FollowApi): UserApi =
        FollowApiServiceImpl(
            retrofitApi
        )

    /**
     * The alias NotificationServiceApi frees the name NotificationApi for the api.endpoints type
     * returned by the next provider.
     */
    @Provides
    fun provideVerificationApi(retrofit: Retrofit): NotificationServiceApi = retrofit.create(NotificationServiceApi::class.java)

    @Provides
    fun provideVerificationRepository(retrofitApi: NotificationServiceApi): NotificationApi =
        NotificationRepository(
            retrofitApi
        )

    @Provides
    fun provideSocialUserApi(retrofit: Retrofit): SocialUserApi = retrofit.create(SocialUserApi::class.java)

    @Provides
    fun provideSocialUserRepository(retrofitApi: SocialUserApi): SocialAccountApi {
        // This block body does the same as the expression bodies around it.
        return SocialAccountRepositoryImpl(
            retrofitApi
        )
    }

    @Provides
    fun provideCreatorProfileApi(retrofit: Retrofit): UserProfileApi = retrofit.create(UserProfileApi::class.java)

    @Provides
    fun provideCreatorProfileRepository(retrofitApi: UserProfileApi): ProfileApi =
        UserProfileRepository(
            retrofitApi
        )

    /**
     * InstagramApi uses the Instagram client's base URL, InstagramGraphApi and InstagramMediaApi
     * the graph client's (RetrofitModule's qualified clients).
     */
    @Provides
    fun provideInstagramApi(@Named(RetrofitModule.INSTAGRAM) retrofit: Retrofit): InstagramApi = retrofit.create(InstagramApi::class.java)

    /**
     * The two parameters come from different clients: InstagramApi from the INSTAGRAM Retrofit and
     * InstagramGraphApi from INSTAGRAM_GRAPH, which Dagger resolves regardless of declaration
     * order.
     */
    @Provides
    fun provideInstagramRepository(retrofitApi: InstagramApi, retrofitGraphApi: InstagramGraphApi): InstagramAuthApi =
        InstagramAuthRepository(
            retrofitApi,
            retrofitGraphApi
        )

    @Provides
    fun provideInstagramGraphApi(@Named(RetrofitModule.INSTAGRAM_GRAPH) retrofit: Retrofit): InstagramGraphApi = retrofit.create(InstagramGraphApi::class.java)

    /**
     * This shares the graph client with InstagramGraphApi; only the interface handed to create
     * differs.
     */
    @Provides
    fun provideInstagramMediaApi(@Named(RetrofitModule.INSTAGRAM_GRAPH) retrofit: Retrofit): InstagramMediaApi = retrofit.create(InstagramMediaApi::class.java)

    /**
     * The qualified return type separates this repository key from the imported
     * app.social.instagram.InstagramMediaApi service it wraps.
     */
    @Provides
    fun provideInstagramMediaRepository(retrofitApi: InstagramMediaApi): api.endpoints.InstagramMediaApi =
        InstagramMediaRepository(
            retrofitApi
        )

    @Provides
    fun provideUserDeviceApi(retrofit: Retrofit): UserDeviceApi = retrofit.create(UserDeviceApi::class.java)

    /**
     * UserDeviceRepository is reached by injecting api.endpoints.AccountActionApi.
     */
    @Provides
    fun provideUserDeviceRepository(retrofitApi: UserDeviceApi): api.endpoints.AccountActionApi =
        UserDeviceRepository(
            retrofitApi
        )
}
