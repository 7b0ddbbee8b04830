/*
 * Supplies WatermarkGenerator built from the application context rather than an activity's, plus
 * the injected AbstractFileManager.
 */
package app.di2

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import dagger.hilt.android.qualifiers.ApplicationContext
import android.content.Context
import com.ixdenex.android.app.data.editor.WatermarkGenerator
import app.storage.AbstractFileManager

@Module
@InstallIn(SingletonComponent::class)
object EditorProvider {

    /**
     * Unscoped, so each injection gets a new instance.
     */
    @Provides
    fun createVideoEditor(
        @ApplicationContext applicationContext: Context,
        fileManager: AbstractFileManager
    ): WatermarkGenerator {
        return WatermarkGenerator(applicationContext, fileManager)
    }

}
