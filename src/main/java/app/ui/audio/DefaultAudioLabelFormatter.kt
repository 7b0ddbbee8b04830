/*
 * Builds a localized "title, artist" music tag from the first entry of an audio list for display.
 * An empty list gives null. If either the title or the artist is missing or empty, the result is
 * also null, so callers can hide the label. Titles are localized through `localizeSoundName`.
 */
package app.ui.audio

import android.content.Context
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.common.widgets.localizeSoundName
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexAudio

class DefaultAudioLabelFormatter(private val context: Context) : AudioLabelFormatter {
    override fun format(audio: List<IxdenexAudio>): String? {
        // Falls back to the "original sound" label for user-owned audio without a usable title
        val title = audio.firstOrNull()?.let { ixdenexAudio ->
            ixdenexAudio.title?.localizeSoundName(context)
                ?: if (ixdenexAudio.userOwnerId != null) {
                    context.getString(R.string.label_original_sound)
                } else {
                    null
                }
        }
        // The artist is read from the same first entry as the title, so the two parts always
        // describe one track.
        val artist = audio.firstOrNull()?.artist
        return when {
            // Both parts must be non-empty. For example, title "Original sound" with a null artist
            // yields null rather than a half-filled tag.
            title.isNullOrEmpty() || artist.isNullOrEmpty() -> null
            else -> context.getString(R.string.label_music_tag, title, artist)
        }
    }
}
