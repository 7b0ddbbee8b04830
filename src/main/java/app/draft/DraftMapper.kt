/*
 * Turns stored drafts into list items for display, taking a preview image from the first clip,
 * music title and artist from the first audio clip, and a size from the aspect ratio. A failed
 * upload is flagged only while a user is logged in.
 */
package app.draft

import com.ixdenex.android.app.data.util.isUserLoggedIn
import com.ixdenex.android.app.util.AspectRatioHelper
import com.ixdenex.android.domain.entity.editor.AudioClip
import com.ixdenex.android.domain.entity.editor.Clip
import com.ixdenex.android.domain.entity.editor.Draft
import com.ixdenex.android.domain.entity.media.Media
import com.ixdenex.android.domain.entity.media.MediaType
import app.storage.DefaultFileManager

class DraftMapper(private val aspectRatioHelper: AspectRatioHelper, private val fileManager: DefaultFileManager) {
    // Local images use the sanitized local file while it still exists; a missing URL becomes "".
    private fun resolveThumbnailUrl(clips: List<Clip>): String {
        // Only the first clip decides the thumbnail; with no clips the result is empty.
        if (clips.isNotEmpty()) {
            val firstClip = clips[0]
            val media = firstClip.media
            return when (media.source) {
                Media.Source.LOCAL_GALLERY, Media.Source.LOCAL_CAMERA -> {
                    if (media.type == MediaType.IMAGE) {
                        val url: String? = firstClip.localUrl.localSanitizedUrl
                        (if (url != null) {
                            if (fileManager.resolveFile(null, url).exists()) url else media.dataUrl
                        } else media.dataUrl)
                    } else {
                        // Local videos use the media's data URL rather than a thumbnail URL.
                        media.dataUrl
                    }
                }
                else -> {
                    // For other sources, images show their data URL and videos their thumbnail
                    // URL, so a remote video yields media.thumbnailUrl.
                    if (media.type == MediaType.IMAGE) {
                        media.dataUrl
                    } else {
                        media.thumbnailUrl
                    }
                }
            } ?: ""
        }
        else {
            return ""
        }
    }
    /**
     * Produces one item per draft, keeping input order.
     */
    fun toUiModels(list: List<Draft>): List<UserDraftUiModel> = list.map {
        UserDraftUiModel(
            it.id,
            getMusicTitle(it.music),
            getArtistName(it.music),
            resolveThumbnailUrl(it.clips(false)),
            isUserLoggedIn() && it.metadata.failedRecentUpload,
            aspectRatioHelper.getDimensionFor(it.aspectRatio.name),
            it.aspectRatio.name,
            it.thumbnailStartTime
        )
    }

    /**
     * An empty list or a first clip without music gives an empty string, as in getMusicTitle
     * below.
     */
    fun getArtistName(list: ArrayList<AudioClip>) = list.firstOrNull()?.music?.artistName ?: ""
    fun getMusicTitle(list: ArrayList<AudioClip>) = list.firstOrNull()?.music?.title ?: ""
}
