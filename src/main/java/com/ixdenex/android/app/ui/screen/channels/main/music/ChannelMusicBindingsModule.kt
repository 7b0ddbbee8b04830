package com.ixdenex.android.app.ui.screen.channels.main.music

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/** The channel detail's cover-song list: its count formatter (ChannelMusicViewModel's mapper takes it). */
@Module
@InstallIn(SingletonComponent::class)
abstract class ChannelMusicBindingsModule {

    @Binds
    abstract fun bindIxdenexCountFormatter(impl: ContextIxdenexCountFormatter): IxdenexCountFormatter
}
