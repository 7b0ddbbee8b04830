package formatter

import javax.inject.Inject

/**
 * The title a clip is shown under: its name, or, for a clip without a name, the second value the
 * caller passes (the owner's name on the clip screens).
 */
class ClipTitleFormatter @Inject constructor() {

    fun format(name: String?, username: String?): String =
        if (name.isNullOrBlank()) username.orEmpty() else name

    operator fun invoke(name: String?, username: String?): String = format(name, username)
}
