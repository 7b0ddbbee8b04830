/*
 * Builds an Aliyun CropParam for a clip and runs the crop as a suspend call. createCropParam reads
 * the source's rotation and size with NativeParser. It then fills the crop rectangle, time range
 * and encoder settings, and finally coerces the output size. cropAndTrim takes that param,
 * overwrites its outputPath, and bridges CropCallback events into a single resume or exception.
 */
package com.ixdenex.android.app.data.editor.asv.ktx

import android.graphics.Rect
import com.aliyun.svideosdk.common.AliyunErrorCode
import com.aliyun.svideosdk.common.struct.common.VideoDisplayMode
import com.aliyun.svideosdk.common.struct.common.VideoQuality
import com.aliyun.svideosdk.common.struct.encoder.VideoCodecs
import com.aliyun.svideosdk.crop.AliyunICrop
import com.aliyun.svideosdk.crop.CropCallback
import com.aliyun.svideosdk.crop.CropParam
import com.duanqu.transcode.NativeParser
import com.ixdenex.android.app.util.Dimension
import com.ixdenex.android.domain.entity.editor.AtomicClipDimensionHelper
import com.ixdenex.android.domain.entity.editor.Clip
import com.ixdenex.android.domain.entity.editor.height
import com.ixdenex.android.domain.entity.editor.toRect
import com.ixdenex.android.domain.entity.editor.width
import com.ixdenex.android.domain.entity.editor.translateRect
import com.ixdenex.android.domain.entity.media.MediaType
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Only used to append the param's key fields to crop error messages.
 */
private val CropParam.readableDescription: String
    get() = buildString {
        append("CropRect=").append(cropRect)
        append(", OutputHeight=").append(outputHeight)
        append(", OutputWidth=").append(outputWidth)
        append(", InputPath=").append(inputPath)
    }

fun createCropParam(
    textureViewDimension: Dimension,
    clip: Clip,
    output: String
): CropParam {
    val parser = NativeParser()
    // The parser is released and disposed in the finally block whether or not the values parse.
    parser.init(clip.localSanitizedCopyOrStandardUrl)

    var videoWidth: Int
    var videoHeight: Int
    var videoDegree: Int
    // A non-numeric rotation, width or height throws NumberFormatException to the caller after the
    // parser is freed.
    try {
        videoDegree = Integer.parseInt(parser.getValue(NativeParser.VIDEO_ROTATION))
        // Rotated videos report swapped width and height
        if (videoDegree == 90 || videoDegree == 270) {
            videoWidth = Integer.parseInt(parser.getValue(NativeParser.VIDEO_HEIGHT))
            videoHeight = Integer.parseInt(parser.getValue(NativeParser.VIDEO_WIDTH))
        } else {
            videoWidth = Integer.parseInt(parser.getValue(NativeParser.VIDEO_WIDTH))
            videoHeight = Integer.parseInt(parser.getValue(NativeParser.VIDEO_HEIGHT))
        }
    } catch (e: NumberFormatException) {
        throw e
    } finally {
        parser.release()
        parser.dispose()
    }

    val cropParam = CropParam()

    cropParam.inputPath = clip.localSanitizedCopyOrStandardUrl
    if (clip.media.type == MediaType.VIDEO) {
        cropParam.mediaType = com.aliyun.svideosdk.common.struct.common.MediaType.ANY_VIDEO_TYPE
        // Start and end are scaled by 1000. For example, startTime 2000 with assignedDuration 3000
        // gives startTime 2000000 and endTime 5000000.
        cropParam.startTime = clip.startTime * 1000L
        cropParam.endTime = (clip.assignedDuration + clip.startTime) * 1000L
        if (!clip.needCrop()) {
            // Without cropping, the rectangle covers the whole rotation-corrected frame and the
            // output matches the source size.
            cropParam.cropRect = Rect(0, 0, videoWidth, videoHeight)
            cropParam.outputWidth = videoWidth
            cropParam.outputHeight = videoHeight
        } else {
            // A null scaleRect falls back to the source size for the output dimensions.
            cropParam.outputWidth = clip.scaleRect?.width?.toInt() ?: videoWidth
            cropParam.outputHeight = clip.scaleRect?.height?.toInt() ?: videoHeight
            // translateRect gets the rotation and the rotation-corrected size so the rectangle can
            // be mapped for rotated videos.
            cropParam.cropRect = clip.scaleRect?.translateRect(videoDegree, videoWidth, videoHeight)
        }
    } else {
        cropParam.mediaType = com.aliyun.svideosdk.common.struct.common.MediaType.ANY_IMAGE_TYPE
        if (!clip.needCrop()) {
            cropParam.cropRect = Rect(0, 0, videoWidth, videoHeight)
            cropParam.outputWidth = videoWidth
            cropParam.outputHeight = videoHeight
        } else {
            cropParam.outputWidth = clip.scaleRect?.width?.toInt() ?: videoWidth
            cropParam.outputHeight = clip.scaleRect?.height?.toInt() ?: videoHeight
            // Image rectangles skip rotation translation, and a null scaleRect falls back to a
            // rectangle covering the full output size.
            cropParam.cropRect =
                clip.scaleRect?.toRect ?: Rect(0, 0, cropParam.outputWidth, cropParam.outputHeight)
        }
    }
    cropParam.outputPath = output
    cropParam.setScaleMode(VideoDisplayMode.SCALE)
    cropParam.frameRate = 25
    cropParam.setQuality(VideoQuality.HD)
    // 125 frames at 25 fps puts a keyframe every 5 seconds.
    cropParam.gop = 5 * 25
    cropParam.videoCodec = VideoCodecs.H264_HARDWARE

    // Only the output size is coerced here; cropRect keeps its source-pixel coordinates.
    val (newSizeWidth, newSizeHeight) = with(AtomicClipDimensionHelper) {
        (cropParam.outputWidth to cropParam.outputHeight).coerceAtMost540p
    }

    cropParam.outputWidth = newSizeWidth
    cropParam.outputHeight = newSizeHeight

    return cropParam
}

/**
 * Mutates param by setting outputPath, so a value set by createCropParam is replaced. The callback
 * is registered before startCrop, so early progress or error events reach this coroutine.
 */
suspend fun AliyunICrop.cropAndTrim(
    param: CropParam,
    outputPath: String,
    progress: ((Int) -> Unit)? = null
): String {
    val crop = this
    return suspendCancellableCoroutine {
        param.outputPath = outputPath
        crop.setCropParam(param)
        crop.setCropCallback(
            object : CropCallback {
                override fun onProgress(p0: Int) {
                    progress?.invoke(p0)
                }

                override fun onCancelComplete() {
                    crop.dispose()
                }

                override fun onError(p0: Int) {
                    // Disposes the cropper before resuming with an exception that includes the
                    // error text, the code and the param description.
                    crop.dispose()
                    val errorMessage = StringBuilder()
                        .append(AliyunErrorCode.getErrorCodeMessage(p0))
                        .append(", Code=").append(p0).append(", ")
                        .append(param.readableDescription)
                        .toString()
                    it.resumeWithException(Exception(errorMessage))
                }

                override fun onComplete(p0: Long) {
                    it.resume(outputPath)
                }
            }
        )
        crop.startCrop()

        it.invokeOnCancellation {
            // Cancels the running crop; disposal happens in onCancelComplete.
            crop.cancel()
        }
    }
}
