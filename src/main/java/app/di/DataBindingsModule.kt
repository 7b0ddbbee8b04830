/*
 * Binds the app's data interfaces to concrete classes: notifications, user info, channel requests,
 * feedback, app updates, locations, device id, music discovery, stickers and templates. Most of
 * these are API classes built from an endpoint interface and the dispatcher. Almost every binding
 * is unscoped, so each injection builds a new object; the sticker cache is the one @Singleton here
 * and is shared by every sticker repository. Where one class answers several interfaces, the class
 * is either injected once and returned under each key (UserInfoManagerImpl) or produced by a
 * class-typed provider and re-exported (the favorite and unfavorite music use cases).
 */
package app.di

import android.content.Context
import api.endpoints.AppUpdateApi
import api.endpoints.ChannelApi
import api.endpoints.MusicApi
import api.endpoints.NotificationApi
import api.endpoints.ProfileApi
import app.cachecontrol.CacheHeaderPolicy
import app.data.store.LocalDataSource
import app.editor.data.StickerRepository
import app.music.discovery.MusicDiscoveryApi
import app.notifications.NotificationCountSource
import app.notifications.NotificationLoader
import app.sticker.api.StickerApi
import app.storage.AbstractFileManager
import app.storage.DefaultFileManager
import com.google.gson.Gson
import com.ixdenex.android.api.usecaseimpl.editor.sticker.APIGetStickers
import com.ixdenex.android.api.usecaseimpl.editor.sticker.ManualHttpCache
import com.ixdenex.android.app.data.usecase.media.music.APIGetMDTrendingPlaylist
import com.ixdenex.android.app.data.usecase.media.music.APIGetMusicDiscovery
import com.ixdenex.android.app.data.usecase.media.music.APIGetRecommendedSongs
import com.ixdenex.android.app.data.usecase.media.music.APIGetSongDetails
import com.ixdenex.android.app.data.usecase.social.channels.UserChannelCollabRequestListUseCase
import com.ixdenex.android.app.data.usecase.social.feedback.FeedbackRatingSubmitter
import com.ixdenex.android.app.data.usecase.social.notifications.APIClearNotifications
import com.ixdenex.android.app.data.usecase.social.notifications.APIGetNotifications
import com.ixdenex.android.app.data.usecase.social.user.APIGetDynamicPlusIcon
import com.ixdenex.android.app.data.usecase.social.user.APIGetUserLocation
import com.ixdenex.android.app.data.usecase.system.APIGetAppUpdateInfo
import com.ixdenex.android.app.data.user.UserInfoFlowProvider
import com.ixdenex.android.app.data.user.UserInfoManagerImpl
import com.ixdenex.android.app.data.user.UserInfoObserverRegistry
import com.ixdenex.android.app.data.user.UserInfoUpdateListener
import com.ixdenex.android.app.model.analytics.IxdenexDeviceIdProvider
import com.ixdenex.android.app.model.analytics.SuspendStringProvider
import com.ixdenex.android.domain.usecase.media.music.MusicDiscoveryDataProvider
import com.ixdenex.android.domain.usecase.media.music.MusicDiscoveryLoadUseCase
import com.ixdenex.android.domain.usecase.media.music.MusicDiscoveryRefreshUseCase
import com.ixdenex.android.domain.usecase.media.music.MusicEntryLoader
import com.ixdenex.android.domain.usecase.media.music.MusicFavoritesUseCase
import com.ixdenex.android.domain.usecase.social.channels.LoadChannelRequestsUseCase
import com.ixdenex.android.domain.usecase.social.feedback.RatingFeedbackSubmitter
import com.ixdenex.android.domain.usecase.social.user.ClearUserData
import com.ixdenex.android.domain.usecase.social.user.GetLocations
import com.ixdenex.android.domain.usecase.util.AppUpdateProvider
import com.ixdenex.android.app.data.usecase.media.music.APIFavoriteMusicDiscovery
import com.ixdenex.android.app.data.usecase.media.music.APIUnfavoriteMusicDiscovery
import com.ixdenex.android.app.data.usecase.social.channels.APIGetLivestreamChannel
import com.ixdenex.android.domain.usecase.media.music.FavoriteMusicDiscovery
import com.ixdenex.android.domain.usecase.media.music.FavoriteMusicDiscoveryGateway
import com.ixdenex.android.domain.usecase.media.music.UnfavoriteMusicDiscovery
import com.ixdenex.android.domain.usecase.media.music.UnfavoriteMusicDiscoveryGateway
import com.ixdenex.android.domain.usecase.social.channels.LivestreamChannelUseCase
import com.ixdenex.android.app.data.usecase.media.music.APIGetMusicDiscoveryFavorites
import com.ixdenex.android.app.data.usecase.media.music.APIGetMusicDiscoveryPlaylist
import com.ixdenex.android.app.data.usecase.media.music.APISearchMusicDiscovery
import com.ixdenex.android.domain.usecase.media.music.MusicDiscoveryEntriesUseCase
import com.ixdenex.android.domain.usecase.media.music.MusicPlaylistLoader
import com.ixdenex.android.domain.usecase.media.music.MusicSearchUseCase
import app.ixdenex.remote.IxdenexInfoApi
import api.endpoints.ReportApi
import com.ixdenex.android.app.data.usecase.social.ixdenex.APIGetIxdenexInfo
import com.ixdenex.android.app.data.usecase.util.APISendTextFeedback
import com.ixdenex.android.domain.usecase.social.ixdenex.IxdenexInfoUseCase
import com.ixdenex.android.domain.usecase.util.FeedbackSender
import api.endpoints.TemplateApi
import app.editor.data.TemplateRepository
import com.ixdenex.android.app.data.usecase.media.APIGetTemplateCategories
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import dispatchers.DispatcherProvider
import javax.inject.Singleton

/**
 * Binds the injected use-case, repository and service interfaces to their one implementation in
 * the tree (the API… use cases of app/data/usecase, the user-info manager, the file manager).
 */
@Module
@InstallIn(SingletonComponent::class)
object DataBindingsModule {
    /**
     * Returns the injected DefaultFileManager as it is; how it is created and scoped comes from
     * elsewhere in the graph.
     */
    @Provides
    fun provideFileManager(fileManager: DefaultFileManager): AbstractFileManager = fileManager

    /**
     * Notifications read through LocalDataSource as well as NotificationApi, on the dispatcher.
     */
    @Provides
    fun provideNotificationLoader(
        api: NotificationApi,
        cache: LocalDataSource,
        dispatcher: DispatcherProvider
    ): NotificationLoader = APIGetNotifications(api, cache, dispatcher)

    /** Clears the user's notifications on the server (the bottom bar's badge reset). */
    @Provides
    fun provideClearNotifications(api: NotificationApi): NotificationCountSource = APIClearNotifications(api)

    // One UserInfoManagerImpl (a @Singleton) answers all three of its interfaces.
    @Provides
    fun provideUserInfoFlowProvider(manager: UserInfoManagerImpl): UserInfoFlowProvider = manager

    /**
     * Hands back the manager object unchanged under the update-listener key.
     */
    @Provides
    fun provideUserInfoUpdateListener(manager: UserInfoManagerImpl): UserInfoUpdateListener = manager

    /**
     * The identity handlers in AnalyticsBindingsModule take this registry, so they reach the same
     * manager as the other two keys.
     */
    @Provides
    fun provideUserInfoObserverRegistry(manager: UserInfoManagerImpl): UserInfoObserverRegistry = manager

    /**
     * The owner's list of collaboration requests comes from ChannelApi.
     */
    @Provides
    fun provideChannelRequests(api: ChannelApi): LoadChannelRequestsUseCase =
        UserChannelCollabRequestListUseCase(api)

    /**
     * Rating feedback goes through AppUpdateApi.
     */
    @Provides
    fun provideRatingFeedbackSubmitter(api: AppUpdateApi): RatingFeedbackSubmitter = FeedbackRatingSubmitter(api)

    /**
     * ClearUserData is answered by APIGetDynamicPlusIcon, built on the application context,
     * ProfileApi and the dispatcher.
     */
    @Provides
    fun provideClearUserData(
        @ApplicationContext context: Context,
        api: ProfileApi,
        dispatcher: DispatcherProvider
    ): ClearUserData = APIGetDynamicPlusIcon(context, api, dispatcher)

    /**
     * App update info is fetched through AppUpdateApi on the dispatcher.
     */
    @Provides
    fun provideAppUpdateProvider(api: AppUpdateApi, dispatcher: DispatcherProvider): AppUpdateProvider =
        APIGetAppUpdateInfo(api, dispatcher)

    /**
     * Locations need only the application context and the dispatcher, with no endpoint interface.
     */
    @Provides
    fun provideGetLocations(@ApplicationContext context: Context, dispatcher: DispatcherProvider): GetLocations =
        APIGetUserLocation(context, dispatcher)

    /**
     * This is the only unqualified SuspendStringProvider here. Another string provider would need
     * a qualifier to avoid a duplicate binding.
     */
    @Provides
    fun provideDeviceIdProvider(
        @ApplicationContext context: Context,
        dispatcher: DispatcherProvider
    ): SuspendStringProvider = IxdenexDeviceIdProvider(context, dispatcher)

    /**
     * The three music discovery providers are internal, so they are visible only inside this
     * Kotlin module. All three share MusicDiscoveryApi and CacheHeaderPolicy.
     */
    @Provides
    internal fun provideMusicDiscovery(
        api: MusicDiscoveryApi,
        cacheHeaderPolicy: CacheHeaderPolicy,
        dispatcher: DispatcherProvider
    ): MusicDiscoveryDataProvider = APIGetMusicDiscovery(api, cacheHeaderPolicy, dispatcher)

    /**
     * Recommended songs are the refresh use case.
     */
    @Provides
    internal fun provideRecommendedSongs(
        api: MusicDiscoveryApi,
        cacheHeaderPolicy: CacheHeaderPolicy,
        dispatcher: DispatcherProvider
    ): MusicDiscoveryRefreshUseCase = APIGetRecommendedSongs(api, cacheHeaderPolicy, dispatcher)

    /**
     * Trending playlists are the load use case.
     */
    @Provides
    internal fun provideTrendingPlaylists(
        api: MusicDiscoveryApi,
        cacheHeaderPolicy: CacheHeaderPolicy,
        dispatcher: DispatcherProvider
    ): MusicDiscoveryLoadUseCase = APIGetMDTrendingPlaylist(api, cacheHeaderPolicy, dispatcher)

    /**
     * Song details use MusicApi, not the discovery API.
     */
    @Provides
    fun provideSongDetails(api: MusicApi, dispatcher: DispatcherProvider): MusicEntryLoader =
        APIGetSongDetails(api, dispatcher)

    /**
     * Prepares a draft for the editor (fetches its missing music/clips/sticker files); the preview
     * size and waveform helpers are the editor's own, made per draft as EditorModule makes them.
     */
    /** The sticker list's own response cache (one file store for the process). */
    @Provides
    @Singleton
    fun provideStickerCache(@ApplicationContext context: Context, gson: Gson): ManualHttpCache =
        ManualHttpCache(context, gson)

    /**
     * Unscoped, so each injection gets a new APIGetStickers, but all of them share the single
     * ManualHttpCache above.
     */
    @Provides
    fun provideStickerRepository(
        api: StickerApi,
        cacheHeaderPolicy: CacheHeaderPolicy,
        cache: ManualHttpCache
    ): StickerRepository = APIGetStickers(api, cacheHeaderPolicy, cache)

    // APIFavoriteMusicDiscovery / APIUnfavoriteMusicDiscovery answer both names of their use case.
    @Provides
    fun provideFavoriteMusic(api: MusicApi, dispatcher: DispatcherProvider): APIFavoriteMusicDiscovery =
        APIFavoriteMusicDiscovery(api, dispatcher)

    /**
     * provideFavoriteMusic is unscoped, so this key and the next each get a separately built
     * APIFavoriteMusicDiscovery, not one shared object.
     */
    @Provides
    fun provideFavoriteMusicGateway(useCase: APIFavoriteMusicDiscovery): FavoriteMusicDiscoveryGateway = useCase

    /**
     * This is a second name for the same class, built on its own call.
     */
    @Provides
    fun provideFavoriteMusicDiscovery(useCase: APIFavoriteMusicDiscovery): FavoriteMusicDiscovery = useCase

    /**
     * Built like the favorite provider above, with MusicApi and the dispatcher.
     */
    @Provides
    fun provideUnfavoriteMusic(api: MusicApi, dispatcher: DispatcherProvider): APIUnfavoriteMusicDiscovery =
        APIUnfavoriteMusicDiscovery(api, dispatcher)

    /**
     * Like the favorite gateway, each request builds a new APIUnfavoriteMusicDiscovery.
     */
    @Provides
    fun provideUnfavoriteMusicGateway(useCase: APIUnfavoriteMusicDiscovery): UnfavoriteMusicDiscoveryGateway = useCase

    /**
     * This is a second name for the unfavorite class, again built separately.
     */
    @Provides
    fun provideUnfavoriteMusicDiscovery(useCase: APIUnfavoriteMusicDiscovery): UnfavoriteMusicDiscovery = useCase

    /**
     * The livestream channel is loaded through ChannelApi on the dispatcher.
     */
    @Provides
    fun provideLivestreamChannel(api: ChannelApi, dispatcher: DispatcherProvider): LivestreamChannelUseCase =
        APIGetLivestreamChannel(api, dispatcher)

    /**
     * The favorites list and the favorites pages (next) are both APIGetMusicDiscoveryFavorites,
     * built separately for each key.
     */
    @Provides
    fun provideFavoriteMusicList(api: MusicApi, dispatcher: DispatcherProvider): MusicDiscoveryEntriesUseCase =
        APIGetMusicDiscoveryFavorites(api, dispatcher)

    @Provides
    fun provideFavoriteMusicPages(api: MusicApi, dispatcher: DispatcherProvider): MusicFavoritesUseCase =
        APIGetMusicDiscoveryFavorites(api, dispatcher)

    /**
     * Loads a discovery playlist through MusicApi.
     */
    @Provides
    fun provideMusicPlaylist(api: MusicApi, dispatcher: DispatcherProvider): MusicPlaylistLoader =
        APIGetMusicDiscoveryPlaylist(api, dispatcher)

    /**
     * Searches music discovery through MusicApi.
     */
    @Provides
    fun provideMusicSearch(api: MusicApi, dispatcher: DispatcherProvider): MusicSearchUseCase =
        APISearchMusicDiscovery(api, dispatcher)

    /**
     * The info use case reads its own remote API on the dispatcher.
     */
    @Provides
    fun provideIxdenexInfo(api: IxdenexInfoApi, dispatcher: DispatcherProvider): IxdenexInfoUseCase =
        APIGetIxdenexInfo(api, dispatcher)

    /**
     * Text feedback goes through ReportApi, apart from the rating path on AppUpdateApi.
     */
    @Provides
    fun provideFeedbackSender(api: ReportApi, dispatcher: DispatcherProvider): FeedbackSender =
        APISendTextFeedback(api, dispatcher)

    /**
     * Templates take only their API; unlike most bindings here, they get no dispatcher.
     */
    @Provides
    fun provideTemplateRepository(api: TemplateApi): TemplateRepository = APIGetTemplateCategories(api)
}
