/*
 * Collects standalone helpers for an effect platform: reading a SourceStream fully into UTF-8
 * text, decoding byte arrays with the charset from CharsetProvider, converting template text and
 * video segments into UI items, building event name, value and parameter maps for
 * MobReporter.report, and small string, array and thread checks. The functions share no state and
 * none depends on another being called first. The segment converters divide times by 1000 with
 * truncation. convertToString closes the stream only when it actually reads from it.
 */
package effect.util

import android.os.Looper
import app.concurrent.AtomicRefHolder
import effect.base.io.EncodingType as ContentEncoding
import platform.core.io.file.FileConstants
import monitor.MobReporter
import com.bytedance.ies.cutsameconsumer.templatemodel.TextSegment
import com.bytedance.ies.cutsameconsumer.templatemodel.VideoSegment
import com.ss.android.ugc.cut_ui.ItemCrop
import com.ss.android.ugc.cut_ui.MediaItem
import com.ss.android.ugc.cut_ui.TextItem
import com.ss.ugc.effectplatform.model.algorithm.ModelInfo
import effect.config.EffectConfig
import effect.config.NonBlankFilter
import effect.config.NullToEmptyMapper
import effect.config.charset.CharsetProvider
import effect.config.charset.CharsetProvider as ByteDecoder
import buffer.ByteSink
import effect.resolver.ConfigResolver as GetDebugInfoUseCase
import stream.SourceStream
import java.io.IOException
import java.io.PrintWriter
import java.io.StringWriter
import java.net.UnknownHostException
import java.nio.charset.Charset
import java.util.ArrayList

/**
 * Reads the wrapped atomic reference on every access, so each read sees the current value.
 */
val <T> AtomicRefHolder<T>.value: T
    get() = this.reference.get()

/**
 * For example, bizTag(3) gives "biz_3".
 */
fun bizTag(bizId: Int): String = "biz_$bizId"

/**
 * Gives file_url's uri, or null when file_url is null; nothing is computed here.
 */
fun ModelInfo.getMD5(): String? = file_url?.uri

/**
 * Adds the separator only when it is missing, so calling this twice on "a" still yields a single
 * trailing separator.
 */
fun String.joinFileSeperator(): String {
    val fileConstants = FileConstants
    return if (!endsWith(fileConstants.pathSeparator())) "$this${fileConstants.pathSeparator()}" else this
}

/** Returns the printed stack trace, or an empty string when a host lookup failed anywhere in the cause chain. */
fun Throwable?.stackTraceToString(): String {
    if (this == null) return ""
    // Walks this throwable and then each cause; a host lookup failure at any depth suppresses the
    // whole trace.
    var ex: Throwable? = this
    while (ex != null) {
        if (ex is UnknownHostException) {
            return ""
        }
        ex = ex.cause
    }
    // The trace is printed into memory, and the flush below pushes buffered text into the
    // StringWriter before it is read.
    val writer = StringWriter()
    val printWriter = PrintWriter(writer)
    printStackTrace(printWriter)
    printWriter.flush()
    return writer.toString()
}

@Throws(IOException::class)
fun SourceStream.convertToString(): String {
    // When available() is false this returns "" without reading or closing the stream.
    if (!this.available()) return ""
    val output = ByteSink(32)
    val buf = ByteArray(1024)
    var len = 0
    try {
        // A negative read count ends the loop; a count of 0 writes nothing and reads again.
        while (this.read(buf, 0, 1024).also { len = it } >= 0) {
            output.write(buf, 0, len)
        }
    } finally {
        // The stream is closed even when read or write throws, and the exception still propagates.
        this.close()
    }
    // The sink's buffer can be longer than the bytes written, so it is trimmed to size before
    // decoding as UTF-8.
    return output.buffer.copyOf(output.size).convertToEncoding(ContentEncoding.Utf8)
}

fun ByteArray.toString(offset: Int, length: Int, contentEncoding: ContentEncoding): String =
    String(this, offset, length, CharsetProvider(contentEncoding)() as Charset)

/**
 * Decodes the whole array; ByteDecoder is the same CharsetProvider under another name.
 */
fun ByteArray.convertToEncoding(contentEncoding: ContentEncoding): String =
    String(this, ByteDecoder(contentEncoding)() as Charset)

fun toTextItems(textSegmentList: List<TextSegment>): ArrayList<TextItem> {
    val textItemList = ArrayList<TextItem>()
    // Times are divided by 1000 with truncation, e.g. 2500 becomes 2; items keep input order.
    textSegmentList.forEach { seg ->
        val textItem = TextItem(
            materialId = seg.materialId,
            duration = seg.duration / 1000L,
            mutable = seg.isMutable,
            rotation = seg.rotation,
            targetStartTime = seg.targetStartTime / 1000L,
            text = seg.text
        )
        textItemList.add(textItem)
    }
    return textItemList
}

/**
 * A null list gives null; each entry is mapped with this resolver, then blank results are dropped,
 * so the output can be shorter.
 */
fun GetDebugInfoUseCase.decryptList(list: List<String>?): List<String>? = list
    ?.asSequence()
    ?.map(NullToEmptyMapper(this))
    ?.filter(NonBlankFilter)
    ?.toList()

/**
 * Null strings are sent as "", so every key is always present.
 */
fun MobReporter.mobDecryptError(
    content: String?,
    errorMsg: String?,
    stackTrackString: String,
    type: Int,
    version: String?
) = report(
    "effectplatform_decrypt_fail",
    1,
    mutableMapOf(
        "content" to (content ?: ""),
        "error_msg" to (errorMsg ?: ""),
        "stack_trace" to stackTrackString,
        "effect_platform_type" to type,
        "platform_sdk_version" to (version ?: "")
    )
)

fun MobReporter.mobModelFind(
    success: Boolean,
    config: EffectConfig,
    modelName: String,
    errorMsg: String?
) {
    // app_id is filled from config.osVersion and effect_platform_type is fixed at 1.
    val params = mutableMapOf(
        "app_id" to (config.osVersion ?: ""),
        "access_key" to (config.accessKey ?: ""),
        "effect_platform_type" to 1,
        "model_name" to modelName
    )
    // error_msg appears only on failure, and the reported value is 0 for success and 1 for
    // failure.
    if (!success) params["error_msg"] = errorMsg ?: ""
    report("find_resource_uri_success_rate", if (success) 0 else 1, params)
}

fun MobReporter.mobModelDownload(
    success: Boolean,
    config: EffectConfig,
    modelName: String,
    modelType: String,
    extraMap: Map<String, Any>,
    errorMsg: String?
) {
    // extraMap is added last, so its entries overwrite fixed keys with the same name.
    val params = mutableMapOf<String, Any>(
        "app_id" to (config.osVersion ?: ""),
        "access_key" to (config.accessKey ?: ""),
        "effect_platform_type" to 1,
        "resource_name" to modelName,
        "resource_type" to modelType
    ).apply { putAll(extraMap) }
    if (!success) params["error_msg"] = errorMsg ?: ""
    report("resource_download_success_rate", if (success) 0 else 1, params)
}

fun <T> Holder<T>.setValue(newState: T) {
    this.value = newState
}

/**
 * True only when called on the main looper's thread.
 */
fun isMainThread(): Boolean =
    Looper.getMainLooper().thread == Thread.currentThread()

/**
 * A blank but non-empty value such as " " gives false.
 */
fun CharSequence?.isNullOrEmpty(): Boolean = this == null || this.length == 0

fun CharSequence?.contentEquals(other: CharSequence?): Boolean {
    // Two nulls or the same reference compare equal; a single null does not.
    if (this === other) return true
    this ?: return false
    other ?: return false
    // Equal lengths make the index loop below stay in bounds for both sequences.
    if (this.length != other.length) return false
    return when {
        this is String && other is String -> this == other
        else -> this.indices.all { this[it] == other[it] }
    }
}

/**
 * Copies src[startIndex until startIndex + length] into dst from destinationOffset and returns
 * dst; e.g. startIndex 2 and length 3 copy src[2..4].
 */
fun copyRange(src: ByteArray, startIndex: Int, dst: ByteArray, destinationOffset: Int, length: Int): ByteArray =
    src.copyInto(dst, destinationOffset, startIndex, startIndex + length)

/**
 * cartoonType, width and height become Int, while cropScale and the crop corners become Float.
 */
fun toMediaItems(videoSegmentList: List<VideoSegment>): ArrayList<MediaItem> {
    val mediaItemList = ArrayList<MediaItem>()
    // As in toTextItems, times are divided by 1000 and truncated; oriDuration is always equal
    // to duration.
    videoSegmentList.forEach { seg ->
        val mediaItem = MediaItem(
            materialId = seg.materialId,
            targetStartTime = seg.targetStartTime / 1000L,
            isMutable = seg.isMutable,
            alignMode = seg.alignMode,
            isSubVideo = seg.isSubVideo,
            isReverse = seg.isReverse,
            cartoonType = seg.cartoonType.toInt(),
            gamePlayAlgorithm = seg.gameplayAlgorithm,
            width = seg.width.toInt(),
            height = seg.height.toInt(),
            duration = seg.duration / 1000L,
            oriDuration = seg.duration / 1000L,
            source = seg.path,
            sourceStartTime = seg.sourceStartTime / 1000L,
            cropScale = seg.cropScale.toFloat(),
            crop = ItemCrop(
                seg.crop.upperLeftX.toFloat(),
                seg.crop.upperLeftY.toFloat(),
                seg.crop.lowerRightX.toFloat(),
                seg.crop.lowerRightY.toFloat()
            ),
            type = seg.type
        )
        mediaItemList.add(mediaItem)
    }
    return mediaItemList
}

/**
 * Encodes the string as UTF-8 bytes.
 */
fun String.toByteArrayExt(): ByteArray = this.toByteArray(Charsets.UTF_8)
