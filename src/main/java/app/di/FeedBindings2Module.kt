/*
 * Provides feed use cases by handing the matching endpoint interface, plus a dispatcher where
 * needed, to each implementation. Only the block-state store is scoped. Every other provider
 * builds a new instance on each injection.
 */
package app.di

import api.endpoints.AppUpdateApi
import api.endpoints.IxdenexEditApi
import api.endpoints.LikeApi
import api.endpoints.ReportApi
import app.api.FeedApi
import com.ixdenex.android.app.data.usecase.social.feedback.FeedbackSuggestionSubmit
import com.ixdenex.android.app.data.usecase.social.ixdenex.APIChangeIxdenexPrivacy
import com.ixdenex.android.app.data.usecase.social.ixdenex.APIDeleteIxdenex
import com.ixdenex.android.app.data.usecase.social.ixdenex.APIPostIxdenexFavorite
import com.ixdenex.android.app.data.usecase.social.ixdenex.APISuperLikeIxdenex
import com.ixdenex.android.app.data.usecase.social.ixdenex.InMemoryReportedIxdenexStore
import com.ixdenex.android.app.data.usecase.social.ixdenex.ReportIxdenexRepository
import com.ixdenex.android.domain.usecase.social.feedback.FeedbackSuggester
import com.ixdenex.android.domain.usecase.social.ixdenex.IxdenexBlockState
import com.ixdenex.android.domain.usecase.social.ixdenex.IxdenexFlagUseCase
import com.ixdenex.android.domain.usecase.social.ixdenex.IxdenexReportUseCase
import com.ixdenex.android.domain.usecase.social.ixdenex.IxdenexUnblockUseCase
import com.ixdenex.android.domain.usecase.social.ixdenex.IxdenexUpdateUseCase
import com.ixdenex.android.domain.usecase.social.ixdenex.IxdenexVisibilityUseCase
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import dispatchers.DispatcherProvider
import javax.inject.Singleton

/**
 * The rest of the home feed's use cases (FeedViewModel): each domain interface to its one
 * implementation (the remix draft is in RemixDraftBindingsModule). The reported-video store is one
 * instance, shared by the view model that marks a video and the FeedItemMapper that reads the mark.
 */
@Module
@InstallIn(SingletonComponent::class)
object FeedBindings2Module {

    /**
     * Each request builds a new FeedbackSuggestionSubmit over AppUpdateApi.
     */
    @Provides
    fun provideFeedbackSuggester(api: AppUpdateApi): FeedbackSuggester = FeedbackSuggestionSubmit(api)

    @Provides
    @Singleton
    fun provideBlockState(): IxdenexBlockState = InMemoryReportedIxdenexStore()

    /**
     * Takes IxdenexEditApi alone, without a dispatcher.
     */
    @Provides
    fun provideFlagUseCase(api: IxdenexEditApi): IxdenexFlagUseCase = APIChangeIxdenexPrivacy(api)

    /**
     * This provider and the next both take LikeApi. Hilt keeps them apart only by their return
     * types.
     */
    @Provides
    fun provideReportUseCase(api: LikeApi): IxdenexReportUseCase = APIDeleteIxdenex(api)

    @Provides
    fun provideUnblockUseCase(api: LikeApi): IxdenexUnblockUseCase = APISuperLikeIxdenex(api)

    /**
     * ReportApi here is the same endpoint type that SocialBindingsModule hands to its user-report
     * provider.
     */
    @Provides
    fun provideUpdateUseCase(api: ReportApi): IxdenexUpdateUseCase = ReportIxdenexRepository(api)

    /**
     * This is the only provider in this module that also takes a dispatcher, which it passes to
     * APIPostIxdenexFavorite together with FeedApi.
     */
    @Provides
    fun provideVisibilityUseCase(api: FeedApi, dispatcher: DispatcherProvider): IxdenexVisibilityUseCase =
        APIPostIxdenexFavorite(api, dispatcher)
}
