/*
 * Produces small thumbnail bitmaps for Glide from TimelineFrame models, keyed by each frame's
 * cacheKey. Video frames are requested at 100x100 from the frame generator at the frame's start
 * time. Every other frame is decoded as an image file, center-cropped to 100x100 and rotated to
 * match its EXIF orientation. Loading blocks Glide's fetch thread, and any exception is turned
 * into a load failure.
 */
package com.ixdenex.android.app.util.glide

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ThumbnailUtils
import androidx.exifinterface.media.ExifInterface
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.signature.ObjectKey
import com.ixdenex.android.app.ui.screen.editor.options.editClip.scrubber.TimelineFrame
import thumbnail.ThumbnailGenerator as FrameGenerator
import java.io.FileNotFoundException
import kotlinx.coroutines.runBlocking
import timber.log.Timber

class TimelineFrameBitmapLoader(private val frameGenerator: FrameGenerator) :
    ModelLoader<TimelineFrame, Bitmap> {

    /**
     * Every TimelineFrame is accepted, and the fetcher decides between video and image handling.
     */
    override fun handles(model: TimelineFrame): Boolean = true

    override fun buildLoadData(
        model: TimelineFrame,
        width: Int,
        height: Int,
        options: Options
    ): ModelLoader.LoadData<Bitmap> {
        return if (model is TimelineFrame.Video) {
            ModelLoader.LoadData(
                ObjectKey(model.cacheKey),
                ClipTimelineFrameLoader(model, frameGenerator)
            )
        } else {
            ModelLoader.LoadData(
                ObjectKey(model.cacheKey),
                ClipTimelineFrameLoader(model, frameGenerator)
            )
        }
    }

    /**
     * Holds the generator passed in by the Glide module and hands it to each loader it builds.
     */
    data class Factory(private val frameGenerator: FrameGenerator) :
        ModelLoaderFactory<TimelineFrame, Bitmap> {

        override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<TimelineFrame, Bitmap> {
            return TimelineFrameBitmapLoader(frameGenerator)
        }

        override fun teardown() {
            // Do nothing
        }
    }

    private class ClipTimelineFrameLoader(
        private val target: TimelineFrame,
        private val frameGenerator: FrameGenerator
    ) : DataFetcher<Bitmap> {

        /**
         * The bitmap goes straight to Glide, so there is no stream to close.
         */
        override fun cleanup() {
            // Do nothing
        }

        override fun cancel() {
            // Do nothing
        }

        override fun getDataSource(): DataSource {
            return DataSource.LOCAL
        }

        override fun getDataClass(): Class<Bitmap> {
            return Bitmap::class.java
        }

        override fun loadData(
            priority: Priority,
            callback: DataFetcher.DataCallback<in Bitmap>
        ) {
            try {
                Timber.e("Bitmap generated")
                val bitmap = if (target is TimelineFrame.Video) {
                    // runBlocking bridges the suspending generator into Glide's blocking loadData
                    // call, and first() takes the single frame requested for one timestamp.
                    runBlocking {
                        // A fractional startTime is truncated toward zero by toInt, so 3.9 becomes
                        // 3.
                        val timeSeconds = listOf(target.startTime.toInt())
                        frameGenerator.generateFrames(target.sourceUrl, 100, 100, timeSeconds, true, false).first()
                    }
                } else {
                    val exif = ExifInterface(target.sourceUrl)
                    val orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
                    // Only the three plain rotations are handled, so mirrored orientations fall
                    // through to 0f and those images stay unrotated.
                    val rotationAngle = when (orientation) {
                        ExifInterface.ORIENTATION_ROTATE_90 -> 90f
                        ExifInterface.ORIENTATION_ROTATE_180 -> 180f
                        ExifInterface.ORIENTATION_ROTATE_270 -> 270f
                        else -> 0f
                    }

                    // Scaling happens first, so the rotation matrix works on the 100x100 crop
                    // instead of the full image.
                    val source = BitmapFactory.decodeFile(target.sourceUrl)
                    val scaledBitmap =
                        ThumbnailUtils.extractThumbnail(source, 100, 100)

                    // createBitmap with the matrix returns a new bitmap. A 90 or 270 degree turn
                    // swaps width and height, but a square 100x100 crop keeps its size.
                    if (rotationAngle != 0f) {
                        val matrix = Matrix().apply {
                            postRotate(rotationAngle)
                        }
                        Bitmap.createBitmap(
                            scaledBitmap,
                            0,
                            0,
                            scaledBitmap.width,
                            scaledBitmap.height,
                            matrix,
                            true
                        )
                    } else {
                        scaledBitmap
                    }
            }

                callback.onDataReady(bitmap)
            } catch (exception: Exception) {
                callback.onLoadFailed(exception)
            }
        }
    }
}
