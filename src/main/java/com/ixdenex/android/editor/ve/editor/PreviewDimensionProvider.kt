/*
 * Holds the size state of an editor preview, turning measured view sizes and an aspect ratio into
 * width and height pairs, and saving and restoring that state through a SavedStateRegistry.
 * setContainerDimension precomputes fitted portrait, square and landscape sizes. While none exist,
 * matchedDimension falls back to sizes derived from matchedSide, which setPreviewDimension sets
 * along with the aspect ratio. The full, hd and low sizes depend only on the current aspect ratio.
 * registerSavedState hands this object to the registry, which later calls saveState, and
 * restoreState reads back the same keys.
 */
package com.ixdenex.android.editor.ve.editor

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import androidx.core.os.bundleOf
import com.ixdenex.android.domain.entity.media.Media.AspectRatio
import kotlinx.parcelize.Parcelize
import androidx.savedstate.SavedStateRegistry

class PreviewDimensionProvider: SavedStateRegistry.SavedStateProvider {

    class Dimension(
        val width: Float,
        val height: Float
    ): Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Writes width before height, and createFromParcel reads them in that order, so the two
         * must change together.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeFloat(width)
            out.writeFloat(height)
        }

        class DimensionCreator : Parcelable.Creator<Dimension> {
            override fun createFromParcel(parcel: Parcel): Dimension {
                return Dimension(
                    width = parcel.readFloat(),
                    height = parcel.readFloat()
                )
            }

            override fun newArray(size: Int): Array<Dimension?> {
                return arrayOfNulls(size)
            }

        }

        companion object {
            @JvmField
            val CREATOR = DimensionCreator()
        }

    }

    /**
     * Stays 0 until setPreviewDimension runs, so any fallback size built before then is 0 by 0.
     */
    private var matchedSide: Float = 0F
    private var aspectRatio: AspectRatio = AspectRatio.SQUARE
    private var dimensionVariant: DimensionVariant? = null

    /**
     * The fallback treats matchedSide as the width, for example 1080 gives 1080 by 607.5.
     */
    private fun landscapeDimension(): Dimension {
        return this.dimensionVariant?.landscape ?: Dimension(
            width = matchedSide,
            height = matchedSide / 16 * 9
        )
    }

    /**
     * Here matchedSide is the height, so 1920 gives 1080 by 1920.
     */
    private fun portraitDimension(): Dimension {
        return this.dimensionVariant?.portrait ?: Dimension(
            width = matchedSide / 16 * 9,
            height = matchedSide
        )
    }

    private fun squareDimension(): Dimension {
        return this.dimensionVariant?.square ?: Dimension(
            width = matchedSide,
            height = matchedSide
        )
    }

    /**
     * The aspect ratio enum goes in as a Serializable and the variant as a Parcelable or null,
     * which matches how restoreState reads them back.
     */
    override fun saveState(): Bundle {
        return bundleOf(
            KEY_MATCHED_SIDE to matchedSide,
            KEY_CURRENT_ASPECT_RATIO to aspectRatio,
            KEY_DIMENSION_VARIANT to dimensionVariant
        )
    }

    val matchedDimension: Dimension
        get() = when(aspectRatio) {
            AspectRatio.SQUARE -> squareDimension()
            AspectRatio.PORTRAIT -> portraitDimension()
            AspectRatio.LANDSCAPE -> landscapeDimension()
        }

    /**
     * These fixed output sizes ignore the container and matchedSide entirely.
     */
    val fullDimension: Dimension
        get() = when(aspectRatio) {
            AspectRatio.SQUARE -> Dimension(1080F, 1080F)
            AspectRatio.PORTRAIT -> Dimension(1080F, 1920F)
            AspectRatio.LANDSCAPE -> Dimension(1920F, 1080F)
        }

    val lowDimension: Dimension
        get() = when(aspectRatio) {
            AspectRatio.SQUARE -> Dimension(540F, 540F)
            AspectRatio.PORTRAIT -> Dimension(540F, 960F)
            AspectRatio.LANDSCAPE -> Dimension(960F, 540F)
        }

    val hdDimension: Dimension
        get() = when(aspectRatio) {
            AspectRatio.SQUARE -> Dimension(720F, 720F)
            AspectRatio.PORTRAIT -> Dimension(720F, 1280F)
            AspectRatio.LANDSCAPE -> Dimension(1280F, 720F)
        }

    fun setAspectRatio(aspectRatio: AspectRatio) {
        this.aspectRatio = aspectRatio
    }

    fun updateAspectRatio(aspectRatio: AspectRatio) {
        this.aspectRatio = aspectRatio
    }

    /**
     * Precompute the portrait (9:16), square and landscape (16:9) sizes for the container
     */
    fun setContainerDimension(containerDimension: com.ixdenex.android.app.util.Dimension) {
        // A zero side skips everything, which avoids dividing by zero and leaves any earlier
        // variant in place.
        if (containerDimension.width != 0 && containerDimension.height != 0) {
            val ratio = containerDimension.width.toFloat() / containerDimension.height
            // For a 1080 by 1920 container the ratio is 0.5625, so portrait is 9 * 1920 / 16 =
            // 1080 by 1920.
            val portrait = if (ratio < 1F) {
                Dimension(
                    width = 9 * containerDimension.height.toFloat() / 16,
                    height = containerDimension.height.toFloat()
                )
            }
            else {
                Dimension(
                    width = containerDimension.width.toFloat(),
                    height = 16 * containerDimension.width.toFloat() / 9
                )
            }
            // When the container is wider than tall, landscape takes its full height; otherwise it
            // takes the width, which is 1080 by 607.5 in the example above.
            val landscape = if (ratio > 1F) {
                Dimension(
                    width = 16 * containerDimension.height.toFloat() / 9,
                    height = containerDimension.height.toFloat()
                )
            }
            else {
                Dimension(
                    width = containerDimension.width.toFloat(),
                    height = 9 * containerDimension.width.toFloat() / 16
                )
            }
            // Square takes the shorter side; at a ratio of exactly 1 both branches give the same
            // size.
            val square = if (ratio > 1F) {
                Dimension(
                    width = containerDimension.height.toFloat(),
                    height = containerDimension.height.toFloat()
                )
            }
            else {
                Dimension(
                    width = containerDimension.width.toFloat(),
                    height = containerDimension.width.toFloat()
                )
            }
            dimensionVariant = DimensionVariant(
                portrait = portrait,
                square = square,
                landscape = landscape
            )
        }
    }

    fun setPreviewDimension(previewDimension: com.ixdenex.android.app.util.Dimension, aspectRatio: AspectRatio) {
        this.aspectRatio = aspectRatio
        // Square and landscape take the preview width as matchedSide, while portrait takes the
        // height, matching how the fallback sizes use it.
        when(aspectRatio) {
            AspectRatio.SQUARE -> {
                this.matchedSide = previewDimension.width.toFloat()
            }
            AspectRatio.PORTRAIT -> {
                this.matchedSide = previewDimension.height.toFloat()
            }
            AspectRatio.LANDSCAPE -> {
                this.matchedSide = previewDimension.width.toFloat()
            }
        }
    }

    @Parcelize
    private data class DimensionVariant(
        val portrait: Dimension = Dimension(0F, 0F),
        val square: Dimension = Dimension(0F, 0F),
        val landscape: Dimension = Dimension(0F, 0F)
    ): Parcelable

    /**
     * Lets the registry save the sizes with the screen's state.
     */
    fun registerSavedState(registry: SavedStateRegistry) {
        // SavedStateRegistry throws if a provider is already registered under this key, so this
        // should run once per registry.
        registry.registerSavedStateProvider(KEY_PROVIDER, this)
    }

    /**
     * Takes back the sizes the registry saved, if it holds any.
     */
    fun restoreState(registry: SavedStateRegistry) {
        // Returns early when nothing was saved. Each field keeps its current value when its entry
        // is missing or has the wrong type.
        val state = registry.consumeRestoredStateForKey(KEY_PROVIDER) ?: return
        matchedSide = state.getFloat(KEY_MATCHED_SIDE, matchedSide)
        (state.getSerializable(KEY_CURRENT_ASPECT_RATIO) as? AspectRatio)?.let { aspectRatio = it }
        state.getParcelable<DimensionVariant>(KEY_DIMENSION_VARIANT)?.let { dimensionVariant = it }
    }

    /**
     * saveState and restoreState share these keys, so renaming one affects both.
     */
    companion object {
        private const val KEY_PROVIDER = "preview_dimension_provider"
        private const val KEY_MATCHED_SIDE = "key_matched_side"
        private const val KEY_CURRENT_ASPECT_RATIO = "key_current_aspect_ratio"
        private const val KEY_DIMENSION_VARIANT = "key_dimension_variant"
    }
}
