/*
 * Factory that returns a new, empty Groupie GroupAdapter each time it is invoked.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.global

import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder

internal object MusicDiscoveryFragmentFeaturedArtistAdapter : Function0<GroupAdapter<GroupieViewHolder>> {
    override fun invoke(): GroupAdapter<GroupieViewHolder> = GroupAdapter()
}
