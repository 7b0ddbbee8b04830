/*
 * Turns one loaded page of IxdenexInfo into grid items and keeps the page's next-list URL as
 * nextUrl. For each item it picks a display label, falls back to the square aspect ratio when none
 * is set, sets a blur flag, and builds a music line from the item's audio. All display strings
 * come from the given Context's resources.
 */
package com.ixdenex.android.app.ui.screen.selectclips.mediapreview.clip

import android.content.Context
import com.ixdenex.android.R
import com.ixdenex.android.app.model.pojo.StaggeredGridIxdenex
import com.ixdenex.android.app.domain.common.util.AspectRatio
import com.ixdenex.android.domain.entity.common.LoadableItemList
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexAudio
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo

class ClipDetailLomotifsMapperImpl(private val context: Context) : ClipDetailLomotifsMapper {

    override fun map(data: LoadableItemList<IxdenexInfo>): ClipDetailLomotifsUiModel {
        return ClipDetailLomotifsUiModel(
            lomotifs = data.items.map { item ->
                val label = item.dynamicLabel.orEmpty()
                // The item's own non-empty label comes first, then the official text, then the
                // featured text. For example, an empty label with official and featured both true
                // gives the official text.
                val resolvedLabel = resolveLabel(label, item.official, item.featured)

                StaggeredGridIxdenex(
                    id = item.id!!,
                    dynamicLabel = resolvedLabel,
                    aspectRatio = item.aspectRatio ?: AspectRatio.SQUARE.alt,
                    shouldBlur = item.isSensitiveContent || item.isBlocked,
                    previewUrl = item.preview,
                    audio = buildMusicLabel(item.audio),
                    domainModel = item
                )
            },
            nextUrl = data.nextItemListUrl
        )
    }

    private fun resolveLabel(label: String, isOfficial: Boolean, isFeatured: Boolean): String {
        return when {
            label.isNotEmpty() -> label
            isOfficial -> context.getString(R.string.label_official)
            isFeatured -> context.getString(R.string.label_featured)
            else -> ""
        }
    }

    /**
     * Only the first audio entry is used. If its title and artist are both null or empty, the
     * result is an empty string. If only one of them is missing, it is passed to the format as an
     * empty string.
     */
    private fun buildMusicLabel(audio: List<IxdenexAudio>): String {
        return if (audio.isNotEmpty()) {
            val title = audio[0].title
            val artist = audio[0].artist
            if (title.isNullOrEmpty() && artist.isNullOrEmpty()) {
                ""
            } else context.getString(
                R.string.label_music_tag,
                title.orEmpty(),
                artist.orEmpty()
            )
        } else ""
    }
}
