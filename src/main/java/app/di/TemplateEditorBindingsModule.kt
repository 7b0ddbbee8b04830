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
object TemplateEditorBindingsModule {

    @Provides
    fun provideTemplatePlayer(impl: TemplatePlayerImpl): TemplatePlayer = impl

    @Provides
    fun provideTemplateModel(impl: template.editing.TemplateEditorImpl): template.editing.TemplateEditor = impl

    @Provides
    fun provideTemplateEditor(impl: template.editor.TemplateEditorImpl): template.editor.TemplateEditor = impl

    @Provides
    fun provideTextEditor(impl: DomainTextEditorImpl): DomainTextEditor2 = impl

    @Provides
    fun provideProjectInitializer(impl: TemplateProjectInitializerImpl): TemplateProjectInitializer = impl

    @Provides
    fun provideThumbnailGenerator(impl: VEThumbnailGenerator): ThumbnailGenerator = impl

    @Provides
    fun provideFrameGifConverter(impl: GifFrameConverter): GifConverter<List<Bitmap>> = impl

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
