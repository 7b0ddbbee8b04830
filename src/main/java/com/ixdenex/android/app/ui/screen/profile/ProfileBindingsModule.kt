package com.ixdenex.android.app.ui.screen.profile

import android.content.Context
import app.draft.DraftMapper
import app.storage.DefaultFileManager
import api.endpoints.IxdenexApi
import app.ui.audio.AudioLabelFormatter
import app.ui.audio.DefaultAudioLabelFormatter
import com.ixdenex.android.app.data.usecase.social.ixdenex.APIGetFavoriteLomotifs
import com.ixdenex.android.app.data.usecase.social.ixdenex.APIGetUserLikedLomotifs
import com.ixdenex.android.app.data.usecase.social.ixdenex.APIGetUserLomotifs
import com.ixdenex.android.app.util.AspectRatioHelper
import com.ixdenex.android.domain.usecase.social.ixdenex.IxdenexListUseCase
import com.ixdenex.android.domain.usecase.social.ixdenex.UserFeedUseCase
import com.ixdenex.android.domain.usecase.social.ixdenex.UserLomotifsUseCase
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import motiflist.MotifListApi

/**
 * The profile's videos, liked and favourite-videos tabs (UserLomotifsViewModel, UserLikedLomotifsViewModel,
 * FavoriteLomotifsViewModel): the user's video pages, liked pages (each keeps its own next-page cursor),
 * favourite pages, the drafts tab's DraftMapper and the audio label formatter the grid mapper
 * (LikedLomotifsMapper, app.di2.TimelineModule) is built from.
 */
@Module
@InstallIn(SingletonComponent::class)
object ProfileBindingsModule {

    @Provides
    fun provideUserFeed(api: IxdenexApi): UserFeedUseCase = APIGetUserLomotifs(api)

    @Provides
    fun provideUserLikedLomotifs(api: IxdenexApi): UserLomotifsUseCase = APIGetUserLikedLomotifs(api)

    @Provides
    fun provideFavoriteLomotifs(api: MotifListApi): IxdenexListUseCase = APIGetFavoriteLomotifs(api)

    @Provides
    fun provideAudioLabelFormatter(@ApplicationContext context: Context): AudioLabelFormatter =
        DefaultAudioLabelFormatter(context)

    @Provides
    fun provideDraftMapper(aspectRatioHelper: AspectRatioHelper, fileManager: DefaultFileManager): DraftMapper =
        DraftMapper(aspectRatioHelper, fileManager)
}
