/*
 * Wires the home feed's use cases from endpoint interfaces and the dispatcher. The feed-variant
 * binding declared first is itself an input to the feed list provider. Every provider is unscoped,
 * so each injection gets a new instance.
 */
package app.di

import api.endpoints.ChannelApi
import api.endpoints.DiscoveryApi
import api.endpoints.FeaturedApi
import api.endpoints.IxdenexEditApi
import api.endpoints.IxdenexFeedApi
import api.endpoints.LikeApi
import api.endpoints.LikeListApi
import api.endpoints.MusicApi
import api.endpoints.ProfileApi
import com.ixdenex.android.app.data.interactors.analytics.platforms.AmplitudePlatform
import com.ixdenex.android.app.data.usecase.social.ixdenex.APIGetIxdenexList
import com.ixdenex.android.app.data.usecase.social.ixdenex.APIGetRelativeIxdenexLikeList
import com.ixdenex.android.app.data.usecase.social.ixdenex.APILikeIxdenex
import com.ixdenex.android.app.data.usecase.social.ixdenex.APIUnlikeIxdenex
import com.ixdenex.android.app.data.usecase.social.ixdenex.AmplitudeGetFeedVariant
import com.ixdenex.android.domain.usecase.social.ixdenex.FeedIxdenexUseCase
import com.ixdenex.android.domain.usecase.social.ixdenex.IxdenexArchiveUseCase
import com.ixdenex.android.domain.usecase.social.ixdenex.IxdenexDeleteUseCase
import com.ixdenex.android.domain.usecase.social.ixdenex.IxdenexIdentifiable
import com.ixdenex.android.domain.usecase.social.ixdenex.IxdenexLikeCountUseCase
import com.ixdenex.android.domain.usecase.util.ImagePreloader
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import dispatchers.DispatcherProvider

/**
 * The home feed's use cases: the feed lists (every feed type through APIGetIxdenexList), the feed
 * variant flag and liking / unliking a video.
 */
@Module
@InstallIn(SingletonComponent::class)
object FeedBindingsModule {

    /**
     * Wraps AmplitudePlatform so that consumers read the feed variant through the
     * IxdenexIdentifiable interface instead of depending on the analytics class directly.
     */
    @Provides
    fun provideFeedVariant(amplitudePlatform: AmplitudePlatform): IxdenexIdentifiable =
        AmplitudeGetFeedVariant(amplitudePlatform)

    /**
     * Passes seven endpoint interfaces, then the variant source, the dispatcher and the
     * ImagePreloader, positionally into APIGetIxdenexList. The parameter names differ from the
     * endpoint types (feedApi is a FeaturedApi, mainApi is an IxdenexFeedApi, infoApi is an
     * IxdenexEditApi), so match by type when editing.
     */
    @Provides
    fun provideFeedUseCase(
        profileApi: ProfileApi,
        mainApi: IxdenexFeedApi,
        infoApi: IxdenexEditApi,
        discoveryApi: DiscoveryApi,
        feedApi: FeaturedApi,
        channelApi: ChannelApi,
        musicApi: MusicApi,
        getFeedVariant: IxdenexIdentifiable,
        dispatcherProvider: DispatcherProvider,
        thumbnailCacher: ImagePreloader
    ): FeedIxdenexUseCase = APIGetIxdenexList(
        profileApi,
        mainApi,
        infoApi,
        discoveryApi,
        feedApi,
        channelApi,
        musicApi,
        getFeedVariant,
        dispatcherProvider,
        thumbnailCacher
    )

    /**
     * Like and unlike both take LikeApi with the dispatcher. They are told apart only by their
     * return types, IxdenexDeleteUseCase and IxdenexArchiveUseCase.
     */
    @Provides
    fun provideLikeIxdenex(api: LikeApi, dispatcher: DispatcherProvider): IxdenexDeleteUseCase =
        APILikeIxdenex(api, dispatcher)

    /**
     * This is the counterpart of the provider above, and it builds a new APIUnlikeIxdenex on each
     * injection.
     */
    @Provides
    fun provideUnlikeIxdenex(api: LikeApi, dispatcher: DispatcherProvider): IxdenexArchiveUseCase =
        APIUnlikeIxdenex(api, dispatcher)

    /** The users who liked a video, page by page, with the like count (the likes tab). */
    @Provides
    fun provideVideoLikes(api: LikeListApi, dispatcher: DispatcherProvider): IxdenexLikeCountUseCase =
        APIGetRelativeIxdenexLikeList(api, dispatcher)
}
