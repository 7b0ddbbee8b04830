package com.ixdenex.android.app.ui.screen.selectmusic.global

import an.f_2
import an.j_2

/**
 * Each invoke returns a new f_2, so no instance is shared between calls.
 */
internal object MusicDiscoveryFragmentBottomFeaturedMusicListAdapter : Function0<f_2<j_2>> {
    override fun invoke(): f_2<j_2> = f_2()
}
