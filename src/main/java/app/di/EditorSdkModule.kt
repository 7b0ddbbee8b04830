/*
 * Creates the two SDK entry objects once per process: a VEVideoEditorSDK exposed as
 * TemplateSession and a MagicTemplateSDK exposed as SdkInitializer. Each receives the application
 * context, the concrete DefaultFileManager and its own version controller.
 */
package app.di

import android.content.Context
import app.storage.DefaultFileManager
import com.ixdenex.android.editor.ve.initializer.VEVideoEditorSDK
import com.ixdenex.android.template.magictemplate.initialization.MagicTemplateSDK
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import initializer.SdkInitializer
import javax.inject.Singleton
import template.session.TemplateSession
import com.ixdenex.android.editor.api.assets.VersionController as EditorVersionController
import com.ixdenex.android.template.domain.assets.VersionController as TemplateVersionController

/**
 * The editor and template SDK sessions the start-up initializer reads through the entry points
 * template.provider.SessionProvider and provider.Provider (one of each for the process).
 */
@Module
@InstallIn(SingletonComponent::class)
object EditorSdkModule {

    @Provides
    @Singleton
    fun provideTemplateSession(
        @ApplicationContext context: Context,
        fileManager: DefaultFileManager
    ): TemplateSession = VEVideoEditorSDK(context, fileManager, EditorVersionController(context))

    /**
     * Follows the same pattern with the template domain's VersionController. The file manager here
     * is the concrete DefaultFileManager, not the AbstractFileManager that other modules inject.
     */
    @Provides
    @Singleton
    fun provideSdkInitializer(
        @ApplicationContext context: Context,
        fileManager: DefaultFileManager
    ): SdkInitializer = MagicTemplateSDK(context, fileManager, TemplateVersionController(context))
}
