package com.ixdenex.android.app.ui.screen.channels.main.lomotifs

import android.content.Context
import app.ui.audio.AudioLabelFormatter
import com.ixdenex.android.app.util.AspectRatioHelper
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import dispatchers.DispatcherProvider

/** The channel detail's video grid: its item labels and the merger of videos and ads (ChannelLomotifsViewModel takes it). */
@Module
@InstallIn(SingletonComponent::class)
object ChannelLomotifsBindingsModule {

    @Provides
    fun provideLabelProvider(@ApplicationContext context: Context): IxdenexLabelProvider =
        DefaultIxdenexLabelProvider(context)

    @Provides
    fun provideContentMerger(
        labels: IxdenexLabelProvider,
        audioLabels: AudioLabelFormatter,
        aspectRatio: AspectRatioHelper,
        dispatcher: DispatcherProvider
    ): ChannelContentMerger = IxdenexInfoMapperImpl(labels, audioLabels, aspectRatio, dispatcher)
}
