package app.di

import app.editor.data.TemplateDataSource
import app.template.TemplateProcessor
import com.ixdenex.android.app.data.interactors.template.PrepareTemplateImpl
import com.ixdenex.android.app.data.media.image.GlideImageSanitizer
import com.ixdenex.android.app.data.media.image.ImageSanitizer
import com.ixdenex.android.app.data.usecase.media.APIGetTemplate
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * The template list's data source and the template media preparer.
 */
@Module
@InstallIn(SingletonComponent::class)
object TemplateBindingsModule {

    /**
     * The loaded template and the single-media player are one per template editor session:
     * TemplateEditorBindingsModule.
     */

    @Provides
    fun provideTemplateDataSource(impl: APIGetTemplate): TemplateDataSource = impl

    /** Downloads and sanitizes the template's media (the template album's "use template"). */
    @Provides
    fun provideTemplateProcessor(impl: PrepareTemplateImpl): TemplateProcessor = impl

    @Provides
    fun provideImageSanitizer(impl: GlideImageSanitizer): ImageSanitizer = impl
}
