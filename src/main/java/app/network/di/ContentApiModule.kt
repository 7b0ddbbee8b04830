/*
 * Turns the unqualified Retrofit instance into service interfaces and wraps each service in a
 * repository, which Dagger binds under a separate interface type, usually from api.endpoints. Each
 * pair forms a chain: the service provider takes Retrofit, and the repository provider takes that
 * service, so Dagger builds the service first. None of these providers has a scope annotation.
 * Each injection therefore runs the provider again and gets a new object, even inside
 * SingletonComponent. MotifApi and MotifListApi each feed two repository bindings.
 */
package app.network.di

import api.endpoints.ClipApi
import api.endpoints.FeaturedApi
import api.endpoints.LikeApi
import api.MotifPagingApi
import api.endpoints.ReportApi
import api.endpoints.VideoUploadApi
import app.clip.api.AtomicClipsApi
import app.clip.api.ClipApiRepository
import comment.CommentApi
import comment.CommentRepositoryImpl
import community.CommunityApi
import community.CommunityRepositoryImpl
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import app.feed.IxdenexFeedApi
import app.feed.IxdenexFeedRepository
import motif.MotifApi
import motif.MotifRepositoryImpl
import video.api.VideoActionApi
import video.api.VideoActionRepository
import motiflist.LikeListApi
import motiflist.LikeListRepositoryImpl
import motiflist.MotifListApi
import motiflist.MotifListPagingRepository
import motiflist.MotifListRepositoryImpl
import app.feed.api.ChannelPostApi
import app.feed.api.ChannelPostRepositoryImpl
import retrofit2.Retrofit
import upload2.IxdenexUploadApi
import upload2.IxdenexUploadRepository

/**
 * Content Api Module
 *
 * Provides the motif, feed, upload, post, comment, action, like list,
 * community and clips APIs and their repositories.
 */
@Module
@InstallIn(SingletonComponent::class)
object ContentApiModule {

    /**
     * Retrofit builds an implementation of the MotifApi interface whose methods become HTTP calls;
     * both motif repository providers below consume it.
     */
    @Provides
    fun provideMotifApi(retrofit: Retrofit): MotifApi = retrofit.create(MotifApi::class.java)

    /**
     * MotifRepositoryImpl is exposed as ClipApi here and as IxdenexApi below, so a class injecting
     * both types receives two separate objects.
     */
    @Provides
    fun provideMotifRepository(retrofitApi: MotifApi): ClipApi =
        MotifRepositoryImpl(
            retrofitApi
        )

    /**
     * The return type must differ from ClipApi; two providers with the same key are a duplicate
     * binding and fail the Dagger build.
     */
    @Provides
    fun provideIxdenexRepository(retrofitApi: MotifApi): api.endpoints.IxdenexApi =
        MotifRepositoryImpl(
            retrofitApi
        )

    /**
     * This service is shared by the list repository below and the paging repository at the end of
     * the module.
     */
    @Provides
    fun provideMotifListApi(retrofit: Retrofit): MotifListApi = retrofit.create(MotifListApi::class.java)

    /**
     * api.endpoints.IxdenexFeedApi is the repository type and motiflist.MotifListApi the service type;
     * renaming either import to the other's package would collide the bindings.
     */
    @Provides
    fun provideMotifListRepository(retrofitApi: MotifListApi): api.endpoints.IxdenexFeedApi =
        MotifListRepositoryImpl(
            retrofitApi
        )

    @Provides
    fun provideUploadApi(retrofit: Retrofit): IxdenexUploadApi = retrofit.create(IxdenexUploadApi::class.java)

    /**
     * Uploads go through IxdenexUploadRepository when VideoUploadApi is injected; UploaderApi in
     * TransferApiModule is a separate binding.
     */
    @Provides
    fun provideUploadRepository(retrofitApi: IxdenexUploadApi): VideoUploadApi =
        IxdenexUploadRepository(
            retrofitApi
        )

    /**
     * The unqualified IxdenexFeedApi is the imported app.feed service, not the
     * api.endpoints.IxdenexFeedApi repository type bound above.
     */
    @Provides
    fun provideFeedApi(retrofit: Retrofit): IxdenexFeedApi = retrofit.create(IxdenexFeedApi::class.java)

    /**
     * Consumers get the feed repository by injecting FeaturedApi; no feed-named repository type is
     * bound.
     */
    @Provides
    fun provideFeedRepository(retrofitApi: IxdenexFeedApi): FeaturedApi =
        IxdenexFeedRepository(
            retrofitApi
        )

    @Provides
    fun providePostApi(retrofit: Retrofit): ChannelPostApi = retrofit.create(ChannelPostApi::class.java)

    /**
     * The simple names match, so the qualified api.endpoints.ChannelPostApi is what keeps this key
     * apart from the imported app.feed.api.ChannelPostApi service.
     */
    @Provides
    fun providePostRepository(retrofitApi: ChannelPostApi): api.endpoints.ChannelPostApi =
        ChannelPostRepositoryImpl(
            retrofitApi
        )

    @Provides
    fun provideCommentApi(retrofit: Retrofit): CommentApi = retrofit.create(CommentApi::class.java)

    /**
     * The same pattern applies to comments: the imported comment.CommentApi is the service and
     * api.endpoints.CommentApi is the repository key.
     */
    @Provides
    fun provideCommentRepository(retrofitApi: CommentApi): api.endpoints.CommentApi =
        CommentRepositoryImpl(
            retrofitApi
        )

    @Provides
    fun provideActionApi(retrofit: Retrofit): VideoActionApi = retrofit.create(VideoActionApi::class.java)

    /**
     * VideoActionRepository is reached by injecting LikeApi.
     */
    @Provides
    fun provideActionRepository(retrofitApi: VideoActionApi): LikeApi =
        VideoActionRepository(
            retrofitApi
        )

    @Provides
    fun provideLikeListApi(retrofit: Retrofit): LikeListApi = retrofit.create(LikeListApi::class.java)

    @Provides
    fun provideLikeListRepository(retrofitApi: LikeListApi): api.endpoints.LikeListApi =
        LikeListRepositoryImpl(
            retrofitApi
        )

    @Provides
    fun provideCommunityApi(retrofit: Retrofit): CommunityApi = retrofit.create(CommunityApi::class.java)

    /**
     * CommunityRepositoryImpl is reached by injecting ReportApi.
     */
    @Provides
    fun provideCommunityRepository(retrofitApi: CommunityApi): ReportApi =
        CommunityRepositoryImpl(
            retrofitApi
        )

    @Provides
    fun provideClipsApi(retrofit: Retrofit): AtomicClipsApi = retrofit.create(AtomicClipsApi::class.java)

    /**
     * api.endpoints.AtomicClipsApi wraps the app.clip.api.AtomicClipsApi service; the qualified name is what
     * separates the two bindings.
     */
    @Provides
    fun provideClipsRepository(retrofitApi: AtomicClipsApi): api.endpoints.AtomicClipsApi =
        ClipApiRepository(
            retrofitApi
        )

    /**
     * The second consumer of MotifListApi is bound as MotifPagingApi from package api, outside
     * api.endpoints.
     */
    @Provides
    fun provideMotifListPagingRepository(retrofitApi: MotifListApi): MotifPagingApi =
        MotifListPagingRepository(
            retrofitApi
        )
}
