/*
 * Factory that returns a new common entry adapter configured with the FAVORITES type on every
 * call.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.global

internal object MusicDiscoveryFragmentFavoriteMusicListAdapter : Function0<MusicDiscoveryCommonEntryAdapter> {
    override fun invoke(): MusicDiscoveryCommonEntryAdapter = MusicDiscoveryCommonEntryAdapter(
        MusicDiscoveryCommonEntryAdapter.Type.FAVORITES
    )
}
