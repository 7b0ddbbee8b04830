package formatter

import com.ixdenex.android.domain.entity.media.ClipTag
import javax.inject.Inject

/**
 * A clip's tags as the text the clip screens show and edit: slugs joined by ", " (the form
 * ClipEditNameDialog hands back with joinToString()), and that text split back into slugs or tags.
 */
class ClipTagFormatter @Inject constructor() {

    /** The tags' slugs joined by ", "; tags without a slug are left out. */
    fun format(tags: List<ClipTag>): String = tags.mapNotNull { it.slug }.joinToString(SEPARATOR)

    /** The slugs in a tag text, in order; blank entries are dropped. */
    fun format(tagsString: String?): List<String> =
        tagsString.orEmpty().split(SEPARATOR.trim()).map { it.trim() }.filter { it.isNotEmpty() }

    operator fun invoke(tagsString: String?): List<String> = format(tagsString)

    /** The tag text as tags, one per slug. */
    fun parseTags(tagsString: String?): List<ClipTag> = format(tagsString).map { ClipTag(slug = it) }

    private companion object {
        const val SEPARATOR = ", "
    }
}
