package com.ixdenex.android.app.ui.screen.selectmusic.global

import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder

/**
 * Every invoke yields a new f_2, so adapters are never reused.
 */
internal object MusicDiscoveryFragmentFeaturedMelodiePlaylistAdapter : Function0<GroupAdapter<GroupieViewHolder>> {
    override fun invoke(): GroupAdapter<GroupieViewHolder> = GroupAdapter()
}
