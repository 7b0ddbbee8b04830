package app.di

import android.content.Context
import android.graphics.Bitmap
import com.ixdenex.android.editor.api.gif.GifConverter
import com.ixdenex.android.editor.ve.editor.export.GifFrameConverter
import com.ixdenex.android.editor.ve.editor.export.VEThumbnailGenerator
import com.ixdenex.android.template.domain.editor.initializer.TemplateProjectInitializer
import com.ixdenex.android.template.domain.editor.initializer.TemplateProjectInitializerImpl
import com.ixdenex.android.template.domain.editor.text.DomainTextEditor2
import com.ixdenex.android.template.domain.editor.text.DomainTextEditorImpl
import com.ixdenex.android.template.domain.sdk.TemplatePlayer
import com.ixdenex.android.template.magictemplate.player.TemplatePlayerImpl
import com.ixdenex.android.template.magictemplate.player.TemplateSingleMediaPlayerImpl
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityRetainedComponent
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.android.scopes.ActivityRetainedScoped
import mediaplayer.TemplateSingleMediaPlayer
import template.core.TemplateCore
import template.loading.TemplateLoaderImpl
import thumbnail.ThumbnailGenerator

/**
 * The template editor session's interfaces → their one implementation (per activity, retained
 * across configuration changes): the player, the template model, the loaded template and the
 * text editor are one instance per session, shared by the template editor's managers.
 */
@Module
@InstallIn(ActivityRetainedComponent::class)
abstract class TemplateEditorBindingsModule {

    @Binds
    abstract fun bindTemplatePlayer(impl: TemplatePlayerImpl): TemplatePlayer

    @Binds
    abstract fun bindTemplateModel(impl: template.editing.TemplateEditorImpl): template.editing.TemplateEditor

    @Binds
    abstract fun bindTemplateEditor(impl: template.editor.TemplateEditorImpl): template.editor.TemplateEditor

    @Binds
    abstract fun bindTextEditor(impl: DomainTextEditorImpl): DomainTextEditor2

    @Binds
    abstract fun bindProjectInitializer(impl: TemplateProjectInitializerImpl): TemplateProjectInitializer

    @Binds
    abstract fun bindThumbnailGenerator(impl: VEThumbnailGenerator): ThumbnailGenerator

    @Binds
    abstract fun bindFrameGifConverter(impl: GifFrameConverter): GifConverter<List<Bitmap>>

    companion object {
        /** The loaded template: the initializer loads it, the preview manager destroys it. */
        @Provides
        @ActivityRetainedScoped
        fun provideTemplateCore(): TemplateCore = TemplateLoaderImpl()

        /**
         * The clip preview's player: ClipPreviewUiStateManager plays it and template.editor.TemplateEditorImpl
         * reads its playback state, so both take the same one.
         */
        @Provides
        @ActivityRetainedScoped
        fun provideTemplateSingleMediaPlayer(@ApplicationContext context: Context): TemplateSingleMediaPlayer =
            TemplateSingleMediaPlayerImpl(context)
    }
}
