package com.ixdenex.android.app.ui.screen.selectclips

import app.storage.DefaultFileManager
import com.ixdenex.android.app.data.usecase.media.MediaFileFilter
import com.ixdenex.android.app.ui.screen.social.FacebookAccessControl
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * What the select-clips screens inject and nothing else binds: SelectVideoViewModel's media
 * filter, and the Facebook flag AlbumViewModel and the album list read.
 */
@Module
@InstallIn(SingletonComponent::class)
object SelectClipsBindingsModule {

    @Provides
    fun provideMediaFileFilter(fileIO: DefaultFileManager): MediaFileFilter = MediaFileFilter(fileIO)

    @Provides
    fun provideFacebookAccessControl(): FacebookAccessControl = FacebookAccessControl()
}
