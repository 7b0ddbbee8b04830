/*
 * Each call returns a new, empty Groupie GroupAdapter, so no two callers share one adapter.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.global

import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder

internal object TrendingMusicListAdapterInitializer : () -> GroupAdapter<GroupieViewHolder> {
    override fun invoke(): GroupAdapter<GroupieViewHolder> = GroupAdapter()
}
