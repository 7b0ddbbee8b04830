/*
 * A callback that, on each invoke, asks the discovery home view model to fetch discovery data,
 * passing true.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.revamp.home

internal class MainSelectMusicScreenSearchRequest(
    private val discoveryHomeViewModel: MusicDiscoveryHomeViewModel
) : () -> Unit {
    override fun invoke() {
        onSearchRequested()
    }

    private fun onSearchRequested() {
        discoveryHomeViewModel.fetchMusicDiscovery(true)
    }
}
