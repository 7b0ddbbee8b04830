/*
 * Acts as a factory that returns a fresh, empty Groupie GroupAdapter each time it is invoked.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.global

import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder

internal object MusicDiscoveryFragmentBottomFeaturedMusicListAdapter : Function0<GroupAdapter<GroupieViewHolder>> {
    override fun invoke(): GroupAdapter<GroupieViewHolder> = GroupAdapter()
}
