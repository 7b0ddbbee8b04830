/*
 * Declares adding a filter to a track over a time range, defaulting to 0 and -1, and mapping slot
 * ids to indices.
 */
package com.bytedance.ies.nlemediajava

import com.ss.android.vesdk.filterparam.VEBaseFilterParam

interface EditorFilterApi {
    fun addFilter(
        type: Int,
        filterType: String,
        trackIndex: Int,
        param: VEBaseFilterParam,
        startTime: Int = 0,
        endTime: Int = -1
    ): Int

    fun getSlotIndex(nleSlotId: Int): Int?
}
