package app.di2

import android.content.Context
import com.ixdenex.android.app.data.editor.WatermarkGenerator
import app.storage.AbstractFileManager

object EditorProvider {

    /**
     * Builds a new WatermarkGenerator on every call from the given context and file manager.
     */
    fun createVideoEditor(
        applicationContext: Context,
        fileManager: AbstractFileManager
    ): WatermarkGenerator {
        return WatermarkGenerator(applicationContext, fileManager)
    }

}
