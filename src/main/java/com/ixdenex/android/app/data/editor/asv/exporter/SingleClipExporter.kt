/*
 * Exports one photo or video clip to a new file in the cache directory with a watermark, and
 * reports progress, success or failure through a listener. Both public entry points go through
 * launchExport, which starts a coroutine on the Default dispatcher, optionally crops and trims the
 * source, then branches on media type. Photos are drawn on a Canvas: a blurred, cropped copy of
 * the source fills the frame, the source is fitted on top and the watermark goes bottom-right.
 * Videos go through the Aliyun importer, whose generated project JSON is patched with the
 * watermark and optional blur backgrounds before the composer encodes it. Uncaught exceptions in
 * the coroutine reach the listener's onError through ExportExceptionHandler.
 */
package com.ixdenex.android.app.data.editor.asv.exporter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.media.MediaMetadataRetriever
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.ScriptIntrinsicBlur

import com.aliyun.svideosdk.common.struct.common.AliyunVideoClip
import com.aliyun.svideosdk.common.struct.common.AliyunVideoParam
import com.aliyun.svideosdk.common.struct.common.VideoDisplayMode
import com.aliyun.svideosdk.common.struct.common.VideoQuality
import com.aliyun.svideosdk.crop.CropParam
import com.aliyun.svideosdk.crop.impl.AliyunCropCreator
import com.aliyun.svideosdk.editor.impl.AliyunComposeFactory
import com.aliyun.svideosdk.importer.impl.AliyunImportCreator
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.stream.JsonReader
import com.ixdenex.android.app.data.editor.ExportSizes
import com.ixdenex.android.app.data.editor.ExportListener
import com.ixdenex.android.app.data.editor.asv.ktx.AliyunComposerHelper
import com.ixdenex.android.app.data.editor.asv.ktx.composeVideo
import com.ixdenex.android.app.data.editor.asv.ktx.cropAndTrim
import imaging.BitmapFiles
import app.util2.DateUtils as DateFormatter
import com.ixdenex.android.app.util.RenderScriptHolder
import com.ixdenex.android.domain.entity.camera.CameraConfig
import com.ixdenex.android.domain.entity.media.MediaType

import java.io.File
import java.io.FileReader
import java.io.FileWriter

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.math.roundToInt

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import storage.FileManager
import javax.inject.Inject

class SingleClipExporter @Inject constructor() {

    /**
     * Read each time a callback fires rather than captured at launch, so replacing it during an
     * export redirects later progress, success or error calls.
     */
    var listener: ExportListener? = null

    /**
     * Copies the pixels into a fresh ARGB_8888 bitmap to match the U8_4 element, blurs it with
     * radius 25 (the largest the intrinsic accepts) and returns a new bitmap the caller must
     * recycle; any failure returns null so composePhoto falls back to a black backdrop.
     */
    private fun blurBitmap(source: Bitmap): Bitmap? = try {
        val pixels = IntArray(source.width * source.height)
        source.getPixels(pixels, 0, source.width, 0, 0, source.width, source.height)
        val inputBitmap = Bitmap.createBitmap(source.width, source.height, Bitmap.Config.ARGB_8888)
        inputBitmap.setPixels(pixels, 0, inputBitmap.width, 0, 0, inputBitmap.width, inputBitmap.height)

        val outputBitmap = Bitmap.createBitmap(source.width, source.height, Bitmap.Config.ARGB_8888)

        val imageIn = Allocation.createFromBitmap(RenderScriptHolder.renderScript(), inputBitmap)
        val imageOut = Allocation.createFromBitmap(RenderScriptHolder.renderScript(), outputBitmap)
        val theIntrinsic = ScriptIntrinsicBlur.create(RenderScriptHolder.renderScript(), Element.U8_4(RenderScriptHolder.renderScript()))
        theIntrinsic.setInput(imageIn)
        theIntrinsic.setRadius(25f)
        theIntrinsic.forEach(imageOut)
        imageOut.copyTo(outputBitmap)
        imageIn.destroy()
        imageOut.destroy()
        theIntrinsic.destroy()
        inputBitmap.recycle()
        outputBitmap
    } catch (e: Throwable) {
        null
    }

    private fun composePhoto(
        localMediaPath: String,
        cameraConfig: CameraConfig,
        outputPath: String,
        composerOptions: AliyunComposerHelper.ComposerOptions
    ): String {
        // Both images are decoded as mutable ARGB_8888 copies; composerOptions.uri() is used as a
        // file path for the watermark image, and either decode yields null if the file is
        // unreadable.
        val originalBmp = BitmapFactory.decodeFile(localMediaPath)?.copy(Bitmap.Config.ARGB_8888, true)
        val watermarkBmp = BitmapFactory.decodeFile(composerOptions.uri())?.copy(Bitmap.Config.ARGB_8888, true)
        val width = ExportSizes.width(cameraConfig.ratioMode, cameraConfig.resolution)
        val height = ExportSizes.height(cameraConfig.ratioMode, cameraConfig.resolution)
        // Throwing here aborts the whole export, and the coroutine's exception handler turns it
        // into onError.
        if (originalBmp == null || watermarkBmp == null) throw Exception("ASVEditor#PhotoExport : Watermark generation fails")

        val backdrop = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(backdrop)
        val backdropBlur = blurBitmap(originalBmp)
        // imageRatio is height over width; for a 720x1280 output a 1000x3000 source (ratio 3) gets
        // newHeight 1280 and newWidth round(1280/3)=427, centered at x=146, while a 4000x3000
        // source (ratio 0.75) gets 720x540 centered at y=370.
        val imageRatio = originalBmp.height.toFloat().div(originalBmp.width)
        val newHeight = if (imageRatio >= 16f / 9) {
            height
        } else {
            (width * imageRatio).roundToInt()
        }
        // The strict > here against >= above means a source at exactly 16:9 fills the full width
        // and height.
        val newWidth = if (imageRatio > 16f / 9) (newHeight / imageRatio).roundToInt() else width

        if (backdropBlur != null) {
            // Centered 9:16 region of the blurred image, stretched over the whole backdrop
            val srcRect = if (backdropBlur.width >= backdropBlur.height) {
                // Division by 16 happens first and drops the remainder: a 1920x1080 blur gives
                // newW 67*9=603 and newH 603*16/9=1072, so the source rect starts at left 658, top
                // 4.
                val newW = backdropBlur.height / 16 * 9
                val newH = newW * 16 / 9
                Rect((backdropBlur.width - newW) / 2, (backdropBlur.height - newH) / 2, (backdropBlur.width - newW) / 2 + newW, (backdropBlur.height - newH) / 2 + newH)
            } else {
                // A 1080x1920 blur gives a 607 wide by 1080 tall region starting at left 236, top
                // 420.
                val newH = backdropBlur.width
                val newW = newH * 9 / 16
                Rect((backdropBlur.width - newW) / 2, (backdropBlur.height - newH) / 2, (backdropBlur.width - newW) / 2 + newW, (backdropBlur.height - newH) / 2 + newH)
            }
            val dstRect = Rect(0, 0, width, height)
            canvas.drawBitmap(backdropBlur, srcRect, dstRect, null)
        } else {
            canvas.drawColor(Color.BLACK)
        }
        val x = (width - newWidth) / 2
        val y = (height - newHeight) / 2
        canvas.drawBitmap(
            originalBmp,
            Rect(0, 0, originalBmp.width, originalBmp.height),
            Rect(x, y, newWidth + x, newHeight + y),
            null
        )
        // The logo is a quarter of the output width with the watermark's aspect kept, inset 20 px
        // from the right and bottom edges; a 400x100 watermark on a 720x1280 output lands at
        // 520,1215 to 700,1260.
        val logoWidth = (0.25f * width).toInt()
        val logoHeight = (watermarkBmp.height.toFloat() / watermarkBmp.width * logoWidth).toInt()
        canvas.drawBitmap(
            watermarkBmp,
            Rect(0, 0, watermarkBmp.width, watermarkBmp.height),
            Rect(
                width - logoWidth - 20,
                height - logoHeight - 20,
                width - 20,
                height - 20
            ),
            null
        )
        // The image is saved before the bitmaps are recycled; the returned path is outputPath
        // unchanged.
        BitmapFiles.saveBitmap(backdrop, outputPath)
        watermarkBmp.recycle()
        originalBmp.recycle()
        backdrop.recycle()
        backdropBlur?.recycle()
        return outputPath
    }

    private suspend fun encodeVideo(
            context: Context,
            localMediaPath: String,
            duration: Long?,
            outputPath: String,
            cameraConfig: CameraConfig,
            composerOptions: AliyunComposerHelper.ComposerOptions,
            applyBlurBackground: Boolean
    ): String {
        // The output size comes from the same ExportSizes values as photos; a GOP of 125 at 25 fps
        // puts a keyframe every 5 seconds.
        val aliyunVideoParam = AliyunVideoParam.Builder()
                .frameRate(25)
                .videoQuality(VideoQuality.HD)
                .outputHeight(ExportSizes.height(cameraConfig.ratioMode, cameraConfig.resolution))
                .outputWidth(ExportSizes.width(cameraConfig.ratioMode, cameraConfig.resolution))
                .scaleMode(VideoDisplayMode.FILL)
                .scaleRate(1f)
                .gop(125)
                .crf(23)
                .build()
        val import = AliyunImportCreator.getImportInstance(context)

        import.setVideoParam(aliyunVideoParam)
        import.addMediaClip(
                AliyunVideoClip.Builder().source(localMediaPath).startTime(0).endTime(duration ?:
                        MediaMetadataRetriever().let {
                            try {
                                it.setDataSource(localMediaPath)
                                val value = it.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                                value?.toLongOrNull() ?: 0L
                            } finally {
                                it.release()
                            }
                        }
                ).build()
        )
        // The importer writes a project JSON and returns its path; writeWatermark edits that file
        // in place, so it must run before the composer reads it.
        val projectJsonPath = import.generateProjectConfigure()
        val composerJsonFile = writeWatermark(File(projectJsonPath), composerOptions, applyBlurBackground)
        val compose = AliyunComposeFactory.createAliyunVodCompose()
        compose.init(context)
        // composeVideo suspends until encoding ends, forwarding each progress value to the
        // listener, and returns the output path.
        return compose.composeVideo(composerJsonFile.absolutePath, outputPath) {
            listener?.onProgress(it)
        }
    }

    /**
     * Adds a waterMark object built from the options (with fixed id 99) and, when applyBlur is
     * set, blur backgrounds to the project JSON, then rewrites the same file. Any exception is
     * printed and swallowed, and the same File is returned either way, so composing still runs on
     * the unedited project.
     */
    private fun writeWatermark(file: File, options: AliyunComposerHelper.ComposerOptions, applyBlur: Boolean): File {
        try {
            if (!file.exists()) {
                throw IllegalStateException("Project json file not found.")
            }

            val gson = GsonBuilder().create()
            // asJsonObject throws if the root is not an object, which the catch below absorbs.
            val jsonObject = JsonReader(FileReader(file.path)).use { reader -> JsonParser.parseReader(reader).asJsonObject }
            if (jsonObject.isJsonNull) {
                throw Exception("Project json file not found.")
            }
            val mWaterMark = JsonObject().apply {
                addProperty("height", options.height())
                add("mActions", JsonArray())
                addProperty("mId", 99)
                addProperty("uri", options.uri())
                addProperty("width", options.width())
                addProperty("xCoord", options.xCoord())
                addProperty("yCoord", options.yCoord())
            }
            jsonObject.add("waterMark", mWaterMark)

            if (applyBlur) {
                // Only the clips of the first track receive blur backgrounds.
                val mTrackList = jsonObject.getAsJsonArray("mTrackList")
                if (mTrackList.isJsonArray && mTrackList.size() > 0) {
                    val mClipList = mTrackList[0].asJsonObject.getAsJsonArray("mClipList")
                    if (mClipList.size() > 0) {
                        var index = 0
                        // Each clip gets a one-element mBlurBackgrounds array with radius 4 over 0
                        // to 30000 ms; mStreamId counts 1, 2, 3 across the clips in order.
                        mClipList.forEach {
                            val mClip: JsonArray = JsonArray().apply {
                                val mBlur = JsonObject().apply {
                                    addProperty("mBlurRadius", 4)
                                    addProperty("mDurationMills", 30000)
                                    addProperty("mId", 0)
                                    addProperty("mStartTimeMills", 0)
                                    addProperty("mStreamId", ++index)
                                }
                                add(mBlur)
                            }
                            it.asJsonObject.add("mBlurBackgrounds", mClip)
                        }
                    }
                }
            }
            FileWriter(file).use { writer -> gson.toJson(jsonObject, writer) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return file
    }

    /**
     * Returns the launched Job; all work below runs off the main thread, and the listener
     * callbacks are invoked from that coroutine too.
     */
    private fun launchExport(
        context: Context,
        localMediaPath: String,
        duration: Long?,
        mediaType: MediaType,
        cameraConfig: CameraConfig,
        cropParam: CropParam?,
        applyBlurBackground: Boolean,
        username: String?,
        defaultToOwnUsername: Boolean
    ) = GlobalScope.launch(Dispatchers.Default + ExportExceptionHandler(
            exporter = this
    )) {
        val fileManager = FileManager(context)
        val composerHelper = AliyunComposerHelper(context, fileManager)
        // Composer options are rebuilt for each export from the username settings and camera
        // config.
        val composerOptions = composerHelper.createComposerOptions(username, defaultToOwnUsername, cameraConfig)
        val sourceFile = File(localMediaPath)
        // With a cropParam the source is first cropped and trimmed into a timestamped cache file,
        // and the value cropAndTrim returns becomes the source path; the crop instance is disposed
        // even when that step throws.
        val sourcePath = if (cropParam != null) {
            val crop = AliyunCropCreator.createCropInstance(context)
            val destination = fileManager.createFile(
                    fileManager.cacheDir(),
                    "clip_${DateFormatter.format("dd-MMM-yyyy-HHmmssSS")}." +
                            sourceFile.extension

            )
            try {
                cropAndTrim(
                        crop = crop,
                        cropParam = cropParam,
                        destinationPath = destination.path
                )
            } finally {
                // Release the resource
                crop.dispose()
            }
        } else localMediaPath

        // The output keeps the original file's extension and is named by a timestamp.
        val destinationFile = fileManager.createFile(
            fileManager.cacheDir(),
            DateFormatter.format("dd-MMM-yyyy-HHmmssSS") + "_clip.${sourceFile.extension}"
        )

        // Any media type other than IMAGE or VIDEO throws, which ends in onError rather than
        // onSuccess.
        val destinationPath = when(mediaType) {
            MediaType.IMAGE -> composePhoto(sourcePath, cameraConfig, destinationFile.absolutePath, composerOptions)
            MediaType.VIDEO -> encodeVideo(context, sourcePath, duration, destinationFile.absolutePath, cameraConfig, composerOptions, applyBlurBackground)
            else -> throw Exception("Invalid mediaType: $mediaType")
        }

        listener?.onSuccess(destinationPath)
    }

    /**
     * Exports a video with no crop and no blur background, reading its duration from metadata and
     * using the given username without falling back to the user's own.
     */
    fun exportLocalVideo(
        context: Context,
        localMediaPath: String,
        cameraConfig: CameraConfig,
        username: String?
    ) = launchExport(
            context = context,
            localMediaPath = localMediaPath,
            duration = null,
            mediaType = MediaType.VIDEO,
            cameraConfig = cameraConfig,
            cropParam = null,
            applyBlurBackground = false,
            username = username,
            defaultToOwnUsername = false
    )

    /**
     * Exports a photo or video with blur background on by default, no explicit username and the
     * own-username fallback enabled.
     */
    fun exportClip(
        context: Context,
        localMediaPath: String,
        duration: Long? = null,
        mediaType: MediaType,
        cameraConfig: CameraConfig,
        cropParam: CropParam? = null,
        applyBlurBackground: Boolean = true
    ) = launchExport(
            context = context,
            localMediaPath = localMediaPath,
            duration = duration,
            mediaType = mediaType,
            cameraConfig = cameraConfig,
            cropParam = cropParam,
            applyBlurBackground = applyBlurBackground,
            username = null,
            defaultToOwnUsername = true
    )

    /**
     * The default key is the CoroutineExceptionHandler key, so the coroutine machinery finds this
     * element as the launch's exception handler.
     */
    private class ExportExceptionHandler(
            key: CoroutineContext.Key<*> = CoroutineExceptionHandler,
            private val exporter: SingleClipExporter
    ): AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            // The throwable is wrapped in a new Exception so onError receives an Exception even
            // when the failure was an Error.
            exporter.listener?.onError(Exception(exception))
        }
    }
}
