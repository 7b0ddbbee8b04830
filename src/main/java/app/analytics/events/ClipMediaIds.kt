package app.analytics.events

import com.ixdenex.android.domain.entity.editor.Clip
import com.ixdenex.android.domain.entity.media.Media

/**
 * Any non-API source yields null, so only API media ids are reported.
 */
private fun apiMediaIdOf(clip: Clip): String? =
    if (clip.media.source == Media.Source.API) clip.media.id else null

/**
 * The id of this clip's media when the media comes from the API, otherwise `null`.
 */
fun clipMediaId(clip: Clip): String? = apiMediaIdOf(clip)
