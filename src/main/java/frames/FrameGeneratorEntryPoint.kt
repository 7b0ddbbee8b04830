package frames

import com.ixdenex.android.editor.ve.editor.export.VEThumbnailGenerator
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * Hands the video frame generator to the Glide module, which Glide creates itself (outside Hilt).
 * The generator is the editor's thumbnail generator; the editor session binds it under its
 * interface in its own component, so the application component hands out the class itself.
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface FrameGeneratorEntryPoint {
    fun frameGenerator(): VEThumbnailGenerator
}
