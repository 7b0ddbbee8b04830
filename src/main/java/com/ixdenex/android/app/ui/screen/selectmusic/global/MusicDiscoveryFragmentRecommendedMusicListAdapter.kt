/*
 * Factory that returns a new common entry adapter set to the RECOMMENDED type each time it is
 * invoked.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.global

internal object MusicDiscoveryFragmentRecommendedMusicListAdapter : Function0<MusicDiscoveryCommonEntryAdapter> {
    override fun invoke(): MusicDiscoveryCommonEntryAdapter = MusicDiscoveryCommonEntryAdapter(
        MusicDiscoveryCommonEntryAdapter.Type.RECOMMENDED
    )
}
