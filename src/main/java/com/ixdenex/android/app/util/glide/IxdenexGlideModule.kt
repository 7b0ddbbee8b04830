/*
 * Registers two custom Glide model loaders when Glide sets up: one turns a GlideDataUrlModel into
 * an InputStream of embedded artwork, and one turns a TimelineFrame into a Bitmap.
 */
package com.ixdenex.android.app.util.glide

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule
import com.ixdenex.android.app.ui.screen.editor.options.editClip.scrubber.TimelineFrame
import dagger.hilt.android.EntryPointAccessors
import frames.FrameGeneratorEntryPoint
import java.io.InputStream

@GlideModule
@Suppress("unused")
class IxdenexGlideModule : AppGlideModule() {

    /**
     * Glide modules declared in the manifest are not scanned.
     */
    override fun isManifestParsingEnabled(): Boolean = false

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        registry.append(
            GlideDataUrlModel::class.java,
            InputStream::class.java,
            MediaArtworkLoader.Factory
        )

        // The frame generator is fetched through a Hilt entry point from the application context,
        // so the Hilt application component must exist before Glide initializes.
        val frameGenerator =
            EntryPointAccessors.fromApplication(
                context.applicationContext,
                FrameGeneratorEntryPoint::class.java
            ).frameGenerator()
        registry.append(
            TimelineFrame::class.java,
            Bitmap::class.java,
            TimelineFrameBitmapLoader.Factory(frameGenerator)
        )
    }
}
