/*
 * Contract for turning a list of audio entries into one display label, or null.
 */
package app.ui.audio

import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexAudio

interface AudioLabelFormatter {
    fun format(audio: List<IxdenexAudio>): String?
}
