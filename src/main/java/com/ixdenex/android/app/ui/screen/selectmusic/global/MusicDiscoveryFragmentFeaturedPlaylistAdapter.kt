package com.ixdenex.android.app.ui.screen.selectmusic.global

import an.f_2
import an.j_2

internal object MusicDiscoveryFragmentFeaturedPlaylistAdapter : Function0<f_2<j_2>> {
    override fun invoke(): f_2<j_2> = f_2()
}
