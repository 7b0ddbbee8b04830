/*
 * A snapping recycler view of banner rows. audioEnabled passes its value to each attached
 * LMBannerView child, and activeItem picks the first enabled one.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.global

import android.content.Context
import android.util.AttributeSet
import com.ixdenex.android.snappingrecyclerview.SnappingRecyclerView
import com.ixdenex.android.app.ui.screen.discovery.LMBannerView

class MusicDiscoveryBannerFeedRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet,
    defStyleAttr: Int = 0
) : SnappingRecyclerView(context, attrs, defStyleAttr) {

    /**
     * Only children attached when the value is set are updated here.
     */
    var audioEnabled: Boolean = true
        set(value) {
            field = value
            repeat(childCount) {
                val view = getChildAt(it)
                if (view is LMBannerView) view.setAudioEnabled(value)
            }
        }

    /**
     * Searches in child index order and returns null when no attached LMBannerView is enabled.
     */
    val activeItem: LMBannerView?
        get() = (0 until childCount).map { getChildAt(it) }
            .filter { it is LMBannerView }
            .firstOrNull { it.isEnabled } as LMBannerView?

}
