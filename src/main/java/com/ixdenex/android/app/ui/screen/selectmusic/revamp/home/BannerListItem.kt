/*
 * Renders the banner section of the lazy list: invoke hands off to a private composable, which
 * reads the discovery state each time it composes and picks the view from its loading flag. Banner
 * clicks go straight to the row with their String and Int arguments.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.revamp.home

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.playback.BannerRow

// Shows a placeholder while loading, otherwise the banner row.
internal class BannerListItem(
    private val state: MusicDiscoveryState,
    private val onBannerClicked: (String, Int) -> Unit
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        BannerItem(itemScope)
    }

    @Composable
    private fun BannerItem(itemScope: LazyItemScope) {
        // The placeholder gets a 16dp inset on each side, while the banner row only gets bottom
        // spacing, so the row uses the full width.
        if (state.isLoading) {
            LoadingBanners(
                Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, end = 16.dp, bottom = 10.dp)
            )
        } else {
            BannerRow(
                Modifier
                    .fillMaxWidth()
                    .padding(bottom = 10.dp),
                state.banners,
                onBannerClicked
            )
        }
    }
}
