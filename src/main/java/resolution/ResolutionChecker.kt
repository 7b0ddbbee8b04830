package resolution

import android.media.MediaCodecList
import com.ixdenex.android.domain.entity.media.Media

/**
 * Whether a video's frame size is one this device can decode: the size is unsupported when the
 * device has decoders for the video's MIME type and none of them takes that size. A video with no
 * known size or type, or of a type no decoder here lists, is not judged and passes.
 */
object ResolutionChecker {

    fun isUnsupportedResolution(media: Media): Boolean {
        val mimeType = media.mimeType ?: return false
        if (media.width <= 0 || media.height <= 0) return false
        val decoders = MediaCodecList(MediaCodecList.REGULAR_CODECS).codecInfos
            .filter { !it.isEncoder }
            .mapNotNull { info ->
                info.supportedTypes.firstOrNull { it.equals(mimeType, ignoreCase = true) }
                    ?.let { type -> info.getCapabilitiesForType(type).videoCapabilities }
            }
        if (decoders.isEmpty()) return false
        // Sizes are stored unrotated, so a decoder that takes the size either way round fits.
        return decoders.none { video ->
            video.isSizeSupported(media.width, media.height) || video.isSizeSupported(media.height, media.width)
        }
    }
}
