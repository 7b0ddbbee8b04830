package app.event

import com.ixdenex.android.domain.entity.media.Media

/**
 * A page of clips just loaded by a clips list (channel clips, discovery, search), posted on the
 * global bus so the clip carousel can append it.
 */
data class ClipsFoundEvent(val data: List<Media>)
