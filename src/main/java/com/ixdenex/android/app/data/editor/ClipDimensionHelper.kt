/*
 * Computes a default cover-fit transform that places a photo or video clip inside a landscape,
 * portrait or square preview, and keeps the preview's reference side across state recreation.
 * Every preview size is derived from one side length: the restored saved value if there is one,
 * otherwise the fallback set by updateFallbackDimension, which starts at 0. The clip's real size
 * comes from video metadata or image bounds. It is first fitted inside the preview, then scaled
 * until it covers the preview. The matrix, scale, margins and a crop rectangle in source pixels
 * are copied into the returned clip. A nested provider stores the side in the owner's saved-state
 * registry.
 */
package com.ixdenex.android.app.data.editor

import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.MediaMetadataRetriever
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.savedstate.SavedStateRegistry
import androidx.savedstate.SavedStateRegistryOwner
import com.ixdenex.android.app.ui.common.util.MatrixUtils
import com.ixdenex.android.app.util.Dimension
import com.ixdenex.android.domain.entity.editor.Clip
import com.ixdenex.android.domain.entity.editor.EditorRect
import com.ixdenex.android.domain.entity.media.Media
import com.ixdenex.android.domain.entity.media.MediaType
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

class ClipDimensionHelper(registryOwner: SavedStateRegistryOwner) {
    // References
    private val savedStateProvider = SavedStateProvider(registryOwner)

    // Properties
    private var fallbackSide: Int = 0
    /**
     * A restored side wins over the fallback. With neither set the side is 0, every preview
     * dimension is 0x0, and calculateDefaultMatrixFor ends in its failure branch.
     */
    private val matchedSide: Int
        get() = savedStateProvider.matchedSide ?: fallbackSide

    /**
     * Member extension, so it is callable only with a helper instance in scope. It never throws:
     * any failure returns a copy of the clip with an empty matrix and no crop.
     */
    fun Clip.calculateDefaultMatrixFor(aspectRatio: Media.AspectRatio): Clip {
        val metadataRetriever = MediaMetadataRetriever()
        return try {
            val clipWidth: Int
            val clipHeight: Int
            // Get Clip Dimension
            if (this.media.type == MediaType.VIDEO) {
                metadataRetriever.setDataSource(this.localSanitizedCopyOrStandardUrl)
                val sarVal = metadataRetriever
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)
                    ?.toIntOrNull() ?: 0
                val videoWidth = metadataRetriever
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
                    ?.toIntOrNull() ?: throw NullPointerException("Clip width is null")
                val videoHeight = metadataRetriever
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
                    ?.toIntOrNull() ?: throw NullPointerException("Clip height is null")
                // The width and height metadata describe the stored frame, so a 90 or 270 degree
                // rotation swaps them to give the size as displayed.
                if (sarVal == 90 || sarVal == 270) {
                    clipWidth = videoHeight
                    clipHeight = videoWidth
                } else {
                    clipWidth = videoWidth
                    clipHeight = videoHeight
                }
            } else {
                // Bounds-only decoding reads the image header without allocating pixels. An
                // outWidth or outHeight of -1 means the file could not be decoded, and the
                // exception below routes to the fallback copy.
                val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
                BitmapFactory.decodeFile(this.localSanitizedCopyOrStandardUrl, options)
                clipWidth = if (options.outWidth != -1) {
                    options.outWidth
                } else {
                    throw IllegalStateException("Invalid image width/ height")
                }
                clipHeight = if (options.outHeight != -1) {
                    options.outHeight
                } else {
                    throw IllegalStateException("Invalid image width/ height")
                }
            }


            // Get Dimensions
            val previewDimension = aspectRatio.previewDimension()
            val previewWidth = previewDimension.width.toFloat()
            val previewHeight = previewDimension.height.toFloat()
            val sourceWidth = clipWidth.toFloat()
            val sourceHeight = clipHeight.toFloat()
            // Contain-fit factor. Example: a 1080x1920 portrait video in a 1920x1080 landscape
            // preview gives min(1.78, 0.5625) = 0.5625.
            val ratio = min(previewWidth / sourceWidth, previewHeight / sourceHeight)

            // In the example the fitted clip is 607.5x1080.
            val fitWidth = (sourceWidth * ratio)
            val fitHeight = (sourceHeight * ratio)

            // Margins around the contain-fit clip, stored later as redundantXSpace and
            // redundantYSpace. In the example they are (1920 - 607.5) / 2 = 656.25 horizontally
            // and 0 vertically.
            val previewLeft = (previewDimension.width - fitWidth) / 2
            val previewTop = (previewDimension.height - fitHeight) / 2

            // Scales the fitted clip so it covers the preview on both axes.
            // Continuing the example: 1920 / 607.5 ≈ 3.16, so the output is about 3413x1920.
            val matrixScale =
                max(previewDimension.width / fitWidth, previewDimension.height / fitHeight)
            val outputWidth = fitWidth * matrixScale
            val outputHeight = fitHeight * matrixScale

            // Offsets that center the oversized cover image, so they are zero or negative. In the
            // example the output is about 1920 wide and 3413 tall, giving 0 left and about -1167
            // top.
            val clipLeft = (previewDimension.width - outputWidth) / 2
            val clipTop = (previewDimension.height - outputHeight) / 2

            val previewMatrix = Matrix()
            previewMatrix.postScale(matrixScale, matrixScale)
            previewMatrix.postTranslate(clipLeft, clipTop)

            // The crop maps the offset back to source pixels. If the scale is the 3.16 set above,
            // left = 1167 / 3.16 / 0.5625 ≈ 656 and right = 1920 - 656 = 1264.
            val scale = MatrixUtils.getScale(previewMatrix)
            this.copy(
                scaleMatrix = MatrixUtils.getValues(previewMatrix),
                scaleValue = scale,
                redundantYSpace = previewTop,
                redundantXSpace = previewLeft,
                scaleRect = EditorRect(
                    left = (-clipLeft / scale / ratio).roundToInt().toFloat(),
                    top = (-clipTop / scale / ratio).roundToInt().toFloat(),
                    right = (clipWidth - (-clipLeft / scale / ratio).roundToInt()).toFloat(),
                    bottom = (clipHeight - (-clipTop / scale / ratio).roundToInt()).toFloat()
                )
            )
        } catch (ex: Throwable) {
            // A zero preview side also lands here: the scale becomes NaN, and roundToInt on NaN
            // throws.
            ex.printStackTrace()
            this.copy(
                scaleMatrix = FloatArray(0),
                scaleValue = 1f,
                redundantXSpace = 0f,
                redundantYSpace = 0f,
                scaleRect = null
            )
        } finally {
            // Runs on every path, including image clips where the retriever was never given a
            // source.
            metadataRetriever.release()
        }
    }

    /**
     * 16:9 with matchedSide as the long edge, truncated. For example, 1920 gives 1920x1080 and
     * 1000 gives 1000x562.
     */
    fun getLandscapeDimension() = Dimension(matchedSide, (matchedSide / 16f * 9).toInt())
    fun getPortraitDimension() = Dimension((matchedSide / 16f * 9).toInt(), matchedSide)
    fun Media.AspectRatio.previewDimension(): Dimension {
        return when (this) {
            Media.AspectRatio.LANDSCAPE -> getLandscapeDimension()
            Media.AspectRatio.PORTRAIT -> getPortraitDimension()
            Media.AspectRatio.SQUARE -> getSquareDimension()
        }
    }

    fun getSquareDimension() = Dimension(matchedSide, matchedSide)

    /**
     * Takes the long edge of the measured preview as the fallback side; for a square, the width.
     */
    fun updateFallbackDimension(previewDimension: Dimension, aspectRatio: Media.AspectRatio) {
        when (aspectRatio) {
            Media.AspectRatio.LANDSCAPE -> {
                fallbackSide = previewDimension.width
            }
            Media.AspectRatio.PORTRAIT -> {
                fallbackSide = previewDimension.height
            }
            Media.AspectRatio.SQUARE -> {
                fallbackSide = previewDimension.width // Side for a square
            }
        }
        // Writes the effective side rather than the new fallback. Once a restored side exists, it
        // is stored again and the value just set is ignored.
        savedStateProvider.matchedSide = matchedSide
    }

    /**
     * Registers under a fixed key when the owner reaches ON_CREATE. A lifecycle already past that
     * point replays ON_CREATE to a newly added observer. The registry rejects a second provider
     * under the same key, so only one helper can exist per owner.
     */
    private class SavedStateProvider(registryOwner: SavedStateRegistryOwner) :
        SavedStateRegistry.SavedStateProvider {
        // Properties
        var matchedSide: Int? = null

        init {
            val observer = object : LifecycleEventObserver {
                override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                    if (event == Lifecycle.Event.ON_CREATE) {
                        val registry = registryOwner.savedStateRegistry
                        registry.registerSavedStateProvider("dimension_provider", this@SavedStateProvider)

                        // Consume restored states
                        registry.consumeRestoredStateForKey("dimension_provider")?.let {
                            // A null saved side stays null.
                            matchedSide = it.get(KEY_MATCHED_SIDE) as? Int
                        }
                    }
                }
            }
            registryOwner.lifecycle.addObserver(observer)
        }

        /**
         * Called by the registry when state is saved; a null side is saved as null.
         */
        override fun saveState(): Bundle = bundleOf(
            KEY_MATCHED_SIDE to matchedSide
        )
    }

    private companion object {
        private const val KEY_MATCHED_SIDE = "key_matched_side"
    }
}
