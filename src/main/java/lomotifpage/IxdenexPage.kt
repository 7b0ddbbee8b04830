package lomotifpage

import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo
import weltevia.IxdenexItem

/**
 * One user's loaded videos on the profile grid: the grid items shown, the videos they were built
 * from (handed on to the feed when one is opened) and whether another page can be loaded.
 */
data class IxdenexPage(
    val items: List<IxdenexItem>,
    val lomotifs: List<IxdenexInfo>,
    val hasMorePages: Boolean
)
