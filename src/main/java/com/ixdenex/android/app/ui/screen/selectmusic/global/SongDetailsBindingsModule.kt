package com.ixdenex.android.app.ui.screen.selectmusic.global

import android.content.Context
import api.endpoints.MusicApi
import com.ixdenex.android.app.data.usecase.media.music.APIGetSongLomotifs
import com.ixdenex.android.app.ui.screen.finduser.mappers.RemixCountFormatterImpl
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.MediaMapper
import com.ixdenex.android.domain.usecase.media.music.MusicIxdenexLoader
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import dispatchers.DispatcherProvider

/**
 * The song details screen (SongDetailsViewModel): the song's lomotifs and the mapping of its
 * details for display. The song entry, favouriting, share links, reporting and feedback are bound
 * in app.di (DataBindingsModule, ShareBindingsModule, CommentBindingsModule) and
 * discovery.hashtags.HashtagInfoBindingsModule.
 */
@Module
@InstallIn(SingletonComponent::class)
object SongDetailsBindingsModule {

    @Provides
    fun provideSongLomotifs(api: MusicApi, dispatcher: DispatcherProvider): MusicIxdenexLoader =
        APIGetSongLomotifs(api, dispatcher)

    @Provides
    fun provideSongDetailsMapper(
        @ApplicationContext context: Context,
        mediaMapper: MediaMapper
    ): ContextSongDetailsMapper =
        ContextSongDetailsMapper(context, RemixCountFormatterImpl(context), mediaMapper)
}
