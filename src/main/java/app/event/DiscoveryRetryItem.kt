package app.event

import com.ixdenex.android.domain.entity.media.ClipCategory

/**
 * Posted to the clip discovery screen to open the clips of the given category.
 */
data class DiscoveryRetryItem(val category: ClipCategory)
