package com.ixdenex.android.app.ui.screen.selectmusic.global

import an.f_2
import an.j_2

/**
 * Every invoke yields a new f_2, so adapters are never reused.
 */
internal object MusicDiscoveryFragmentFeaturedMelodiePlaylistAdapter : Function0<f_2<j_2>> {
    override fun invoke(): f_2<j_2> = f_2()
}
