package app.event

import com.ixdenex.android.domain.entity.media.ClipCategory

/**
 * Posted to the clip discovery screen to load the given category again.
 */
data class DiscoveryRetryItem(val category: ClipCategory)
