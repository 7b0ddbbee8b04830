package analytics3

import com.google.gson.internal.LinkedTreeMap
import com.ixdenex.android.api.domain.pojo.ACAudio
import com.ixdenex.android.api.domain.pojo.video.Video

/**
 * The posted video's fields that the post events report, read once when built.
 */
data class VideoData2(private val video: Video) {

    /**
     * The typed audio when set; otherwise the untyped "audio" map Gson read from the response.
     */
    val audio: ACAudio? = video.data?.audio
        ?: (video.data?.audioData as? LinkedTreeMap<*, *>)?.let {
            @Suppress("UNCHECKED_CAST")
            ACAudio.from(it as LinkedTreeMap<String, Any?>)
        }

    val categories: List<String>? = video.categorySlugs

    /** Hash ids of the channels the video was posted to. */
    val channelId: List<String> = video.channelsHashId.orEmpty().mapNotNull { it.id }

    /** Slugs of the video's hashtags. */
    val hashtags: List<String> = video.tagSet.orEmpty().mapNotNull { it.slug }
}
