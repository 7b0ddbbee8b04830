package com.ixdenex.android.app.ui.screen.discovery.hashtags

import android.content.Context
import api.endpoints.AppUpdateApi
import api.endpoints.DiscoveryApi
import com.ixdenex.android.app.data.usecase.social.channels.APIGetHashtagInfo
import com.ixdenex.android.app.data.usecase.social.feedback.ContentFeedbackSubmit
import com.ixdenex.android.domain.usecase.social.channels.GetHashtagUseCase
import com.ixdenex.android.domain.usecase.social.feedback.FeedbackContent
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

/**
 * The hashtag screen (HashtagInfoViewModel): the hashtag's details, their mapping for display and
 * feedback on the hashtag, and the mapper of its top / recent video tabs. Favouriting is bound in
 * discovery.favorites.FavoriteHashtagsBindingsModule; the tabs' video sources in app.di2.DiscoveryUseCaseProvider.
 */
@Module
@InstallIn(SingletonComponent::class)
object HashtagInfoBindingsModule {

    @Provides
    fun provideHashtagInfo(api: DiscoveryApi): GetHashtagUseCase = APIGetHashtagInfo(api)

    @Provides
    fun provideHashtagInfoMapper(): HashtagInfoMapper = HashtagInfoMapperImpl()

    @Provides
    fun provideContentFeedback(api: AppUpdateApi): FeedbackContent = ContentFeedbackSubmit(api)

    @Provides
    fun provideHashtagLomotifsMapper(@ApplicationContext context: Context): HashtagLomotifsMapper =
        HashtagLomotifsMapperImpl(context)
}
