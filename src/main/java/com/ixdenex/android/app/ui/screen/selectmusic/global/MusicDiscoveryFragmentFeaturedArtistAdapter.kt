package com.ixdenex.android.app.ui.screen.selectmusic.global

import an.f_2
import an.j_2

/**
 * Returns a new f_2 on every invoke, so no instance is shared.
 */
internal object MusicDiscoveryFragmentFeaturedArtistAdapter : Function0<f_2<j_2>> {
    override fun invoke(): f_2<j_2> = f_2()
}
