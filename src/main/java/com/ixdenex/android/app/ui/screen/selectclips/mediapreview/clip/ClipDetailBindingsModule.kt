/*
 * Binds the interfaces the clip detail screen injects to their API-backed implementations. The
 * three clip calls take AtomicClipsApi, while the clip lomotifs call takes DiscoveryApi. Each API
 * implementation also receives the DispatcherProvider. None of the providers is scoped, so each
 * injection builds a fresh instance.
 */
package com.ixdenex.android.app.ui.screen.selectclips.mediapreview.clip

import android.content.Context
import api.endpoints.AtomicClipsApi
import api.endpoints.DiscoveryApi
import app.data.clip.ClipFetcher
import app.data.clip.ClipPrivacyUpdater
import app.data.clip.ClipUpdater
import com.ixdenex.android.app.data.usecase.media.clips.APIGetClipDetails
import com.ixdenex.android.app.data.usecase.media.clips.APIUpdateClipDetails
import com.ixdenex.android.app.data.usecase.media.clips.APIUpdateClipPrivacy
import com.ixdenex.android.app.data.usecase.social.channels.APIClipLomotifs
import com.ixdenex.android.domain.usecase.social.channels.ChannelLomotifsUseCase
import com.ixdenex.android.app.ui.screen.finduser.mappers.IxdenexCountFormatter
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import dispatchers.DispatcherProvider
import formatter.ClipTagFormatter
import formatter.ClipTitleFormatter
import javax.inject.Named

/**
 * What ClipDetailViewModel injects and nothing else binds: the clip's detail, rename and privacy
 * calls (AtomicClipsApi implementations), the clip's lomotifs (qualified [CLIP]: the unqualified
 * ChannelLomotifsUseCase is the hashtag list) and the screen's two mappers.
 */
@Module
@InstallIn(SingletonComponent::class)
object ClipDetailBindingsModule {
    const val CLIP = "clip"

    /**
     * Without the qualifier this would clash with the other ChannelLomotifsUseCase binding in the
     * same singleton graph.
     */
    @Provides
    @Named(CLIP)
    fun provideClipLomotifs(api: DiscoveryApi, dispatcher: DispatcherProvider): ChannelLomotifsUseCase =
        APIClipLomotifs(api, dispatcher)

    @Provides
    fun provideClipFetcher(api: AtomicClipsApi, dispatcher: DispatcherProvider): ClipFetcher =
        APIGetClipDetails(api, dispatcher)

    @Provides
    fun provideClipUpdater(api: AtomicClipsApi, dispatcher: DispatcherProvider): ClipUpdater =
        APIUpdateClipDetails(api, dispatcher)

    @Provides
    fun provideClipPrivacyUpdater(api: AtomicClipsApi, dispatcher: DispatcherProvider): ClipPrivacyUpdater =
        APIUpdateClipPrivacy(api, dispatcher)

    /**
     * The mapper gets the application context, so it holds nothing tied to one screen's lifetime.
     */
    @Provides
    fun provideClipDetailMapper(
        @ApplicationContext context: Context,
        countFormatter: IxdenexCountFormatter,
        titleFormatter: ClipTitleFormatter,
        tagFormatter: ClipTagFormatter
    ): ClipDetailMapper = ClipDetailMapperImpl(context, countFormatter, titleFormatter, tagFormatter)

    /**
     * Only the context is needed here, unlike the detail mapper's three formatters.
     */
    @Provides
    fun provideClipDetailLomotifsMapper(@ApplicationContext context: Context): ClipDetailLomotifsMapper =
        ClipDetailLomotifsMapperImpl(context)
}
