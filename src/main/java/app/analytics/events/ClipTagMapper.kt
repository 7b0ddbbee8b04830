/*
 * Picks clip tag strings for analytics: structured tag slugs when any tags exist, or else the text
 * list.
 */
package app.analytics.events

import com.ixdenex.android.domain.entity.media.ClipTag

fun mergeClipTags(
    clipTags: List<ClipTag>?,
    clipTagsText: List<String>?,
) = resolveClipTags(clipTags, clipTagsText)

private fun resolveClipTags(
    clipsTags: List<ClipTag>?,
    clipsTagsText: List<String>?,
): List<String>? {
    val hasClipTagSlugs = clipsTags?.isNotEmpty() ?: false
    return if (hasClipTagSlugs) {
        // Tags with null slugs are dropped, so if every slug is null the result is an empty list.
        clipsTags?.mapNotNull { it.slug }
    } else {
        clipsTagsText?.toMutableList()
    }
}
