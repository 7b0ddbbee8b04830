/*
 * Turns a page of ixdenex domain items into the grid UI model for one hashtag, working out each
 * item's label, music text, blur flag and aspect ratio. Label and music strings come from the held
 * Context's resources.
 */
package com.ixdenex.android.app.ui.screen.discovery.hashtags

import android.content.Context
import com.ixdenex.android.R
import com.ixdenex.android.app.model.pojo.StaggeredGridIxdenex
import com.ixdenex.android.app.domain.common.util.AspectRatio
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexAudio
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo

class HashtagLomotifsMapperImpl(private val context: Context) : HashtagLomotifsMapper {

    override fun toUiModel(hashtag: String, data: List<IxdenexInfo>, nextUrl: String?): HashtagLomotifsUiModel {
        // The id is forced non-null, so a single item without an id throws and fails the whole
        // page. A missing aspect ratio falls back to square, and blocked or sensitive items are
        // blurred.
        val listItems = data.map { item ->
            StaggeredGridIxdenex(
                id = item.id!!,
                dynamicLabel = resolveLabel(item.dynamicLabel.orEmpty(), item.official, item.featured),
                aspectRatio = item.aspectRatio ?: AspectRatio.SQUARE.alt,
                shouldBlur = item.isSensitiveContent || item.isBlocked,
                previewUrl = item.preview,
                audio = musicTag(item.audio),
                domainModel = item
            )
        }
        // nextUrl is passed through unchanged, null included.
        return HashtagLomotifsUiModel(
            hashtag = hashtag,
            lomotifs = listItems,
            nextUrl = nextUrl
        )
    }

    /**
     * A non-empty label wins. An empty label becomes the official string, then the featured
     * string, and otherwise stays empty.
     */
    private fun resolveLabel(label: String, isOfficial: Boolean, isFeatured: Boolean): String {
        return when {
            label.isEmpty() && isOfficial -> context.getString(R.string.label_official)
            label.isEmpty() && isFeatured -> context.getString(R.string.label_featured)
            else -> label
        }
    }

    /**
     * Only the first audio entry is used. Title "A" with a null artist fills the template with "A"
     * and "", while an empty list or a blank title and artist gives "".
     */
    private fun musicTag(audio: List<IxdenexAudio>): String {
        var musicTag = ""
        if (audio.isNotEmpty()) {
            val audioTitle = audio[0].title
            val audioArtist = audio[0].artist
            if (!audioTitle.isNullOrEmpty() || !audioArtist.isNullOrEmpty()) {
                musicTag = context.getString(
                    R.string.label_music_tag,
                    audioTitle.orEmpty(),
                    audioArtist.orEmpty()
                )
            }
        }
        return musicTag
    }
}
