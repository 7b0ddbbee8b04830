/*
 * Maps the select-music mapper interfaces, plus a count formatter from the find-user package, to
 * their implementations with @Binds. Hilt reuses each implementation's own binding and any scope
 * declared on that class.
 */
package app.di

import com.ixdenex.android.app.ui.screen.finduser.mappers.IxdenexCountFormatter
import com.ixdenex.android.app.ui.screen.finduser.mappers.IxdenexCountFormatterImpl
import com.ixdenex.android.app.ui.screen.selectmusic.local.UserMusicSelectionViewItemMapper
import com.ixdenex.android.app.ui.screen.selectmusic.local.UserMusicSelectionViewItemMapperImpl
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.ContextMediaMapper
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.MediaMapper
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.MusicUiModelMapperImpl
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.SelectMusicMapper
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.SelectMusicMapperImpl
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.UiModelMapper
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * The select-music screens' mappers: each interface to its one @Inject implementation.
 */
@Module
@InstallIn(SingletonComponent::class)
abstract class SelectMusicBindingsModule {

    /**
     * SelectMusicMapper and UiModelMapper, bound next, are separate interfaces with separate
     * implementation classes.
     */
    @Binds
    abstract fun bindSelectMusicMapper(impl: SelectMusicMapperImpl): SelectMusicMapper

    @Binds
    abstract fun bindUiModelMapper(impl: MusicUiModelMapperImpl): UiModelMapper

    @Binds
    abstract fun bindUserMusicSelectionViewItemMapper(
        impl: UserMusicSelectionViewItemMapperImpl
    ): UserMusicSelectionViewItemMapper

    /**
     * MediaMapper is also injected by RemixDraftBindingsModule's remix draft provider, so this
     * singleton-component binding serves both the music screens and remixing.
     */
    @Binds
    abstract fun bindMediaMapper(impl: ContextMediaMapper): MediaMapper

    /**
     * The formatter class comes from the find-user package even though it is bound alongside the
     * music mappers.
     */
    @Binds
    abstract fun bindIxdenexCountFormatter(impl: IxdenexCountFormatterImpl): IxdenexCountFormatter
}
