package app.network.di

import api.endpoints.ClipApi
import api.endpoints.FeaturedApi
import api.endpoints.LikeApi
import api.MotifPagingApi
import api.endpoints.ReportApi
import api.endpoints.VideoUploadApi
import clips.AtomicClipsApi
import app.clip.api.ClipApiRepository
import api.endpoints.CommentApi
import comment.CommentRepositoryImpl
import community.CommunityApi
import community.CommunityRepositoryImpl
import dagger.Module
import dagger.Provides
import feed.MotifFeedApi
import feed.MotifFeedRepository
import motif.MotifApi
import motif.MotifRepositoryImpl
import motifaction.MotifActionApi
import motifaction.MotifActionRepository
import api.endpoints.LikeListApi
import motiflist.LikeListRepositoryImpl
import motiflist.MotifListApi
import motiflist.MotifListPagingRepository
import motiflist.MotifListRepositoryImpl
import post.ChannelPostApi
import app.feed.api.ChannelPostRepositoryImpl
import retrofit2.Retrofit
import upload.MotifUploadApi
import upload.MotifUploadRepository

/**
 * Content Api Module
 *
 * Provides the motif, feed, upload, post, comment, action, like list,
 * community and clips APIs and their repositories.
 */
@Module
object ContentApiModule {

    @Provides
    fun provideMotifApi(retrofit: Retrofit): MotifApi = retrofit.create(MotifApi::class.java)

    /**
     * The MotifApi service is exposed to consumers as ClipApi, so code injecting ClipApi gets
     * MotifRepositoryImpl.
     */
    @Provides
    fun provideMotifRepository(retrofitApi: MotifApi): ClipApi =
        MotifRepositoryImpl(
            retrofitApi
        )

    @Provides
    fun provideMotifListApi(retrofit: Retrofit): MotifListApi = retrofit.create(MotifListApi::class.java)

    /**
     * api.MotifListApi is the repository type and motiflist.MotifListApi the service type;
     * renaming either import to the other's package would collide the bindings.
     */
    @Provides
    fun provideMotifListRepository(retrofitApi: MotifListApi): api.MotifListApi =
        MotifListRepositoryImpl(
            retrofitApi
        )

    @Provides
    fun provideUploadApi(retrofit: Retrofit): MotifUploadApi = retrofit.create(MotifUploadApi::class.java)

    /**
     * Uploads go through MotifUploadRepository when VideoUploadApi is injected; UploaderApi in
     * TransferApiModule is a separate binding.
     */
    @Provides
    fun provideUploadRepository(retrofitApi: MotifUploadApi): VideoUploadApi =
        MotifUploadRepository(
            retrofitApi
        )

    @Provides
    fun provideFeedApi(retrofit: Retrofit): MotifFeedApi = retrofit.create(MotifFeedApi::class.java)

    @Provides
    fun provideFeedRepository(retrofitApi: MotifFeedApi): FeaturedApi =
        MotifFeedRepository(
            retrofitApi
        )

    @Provides
    fun providePostApi(retrofit: Retrofit): ChannelPostApi = retrofit.create(ChannelPostApi::class.java)

    @Provides
    fun providePostRepository(retrofitApi: ChannelPostApi): api.ChannelPostApi =
        ChannelPostRepositoryImpl(
            retrofitApi
        )

    @Provides
    fun provideCommentApi(retrofit: Retrofit): CommentApi = retrofit.create(CommentApi::class.java)

    @Provides
    fun provideCommentRepository(retrofitApi: CommentApi): api.endpoints.CommentApi =
        CommentRepositoryImpl(
            retrofitApi
        )

    @Provides
    fun provideActionApi(retrofit: Retrofit): MotifActionApi = retrofit.create(MotifActionApi::class.java)

    @Provides
    fun provideActionRepository(retrofitApi: MotifActionApi): LikeApi =
        MotifActionRepository(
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

    @Provides
    fun provideCommunityRepository(retrofitApi: CommunityApi): ReportApi =
        CommunityRepositoryImpl(
            retrofitApi
        )

    @Provides
    fun provideClipsApi(retrofit: Retrofit): AtomicClipsApi = retrofit.create(AtomicClipsApi::class.java)

    /**
     * api.AtomicClipsApi wraps the clips.AtomicClipsApi service; the qualified name is what
     * separates the two bindings.
     */
    @Provides
    fun provideClipsRepository(retrofitApi: AtomicClipsApi): api.AtomicClipsApi =
        ClipApiRepository(
            retrofitApi
        )

    /**
     * Consumes the same MotifListApi service as provideMotifListRepository. Both providers are
     * unscoped, so each repository receives its own proxy instance.
     */
    @Provides
    fun provideMotifListPagingRepository(retrofitApi: MotifListApi): MotifPagingApi =
        MotifListPagingRepository(
            retrofitApi
        )
}
