/*
 * Banner URL click handler that parses the URL and passes it, with the hosting activity, to the
 * deeplink helper inside the fragment's lifecycle scope.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.revamp

import android.net.Uri
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class OnUrlClick(
    private val fragment: SelectMusicFragment
) : (String?, Int) -> Unit {

    override fun invoke(url: String?, @Suppress("UNUSED_PARAMETER") index: Int) {
        // A null URL does nothing.
        if (url == null) return
        fragment.lifecycleScope.launch {
            SelectMusicFragment.deeplinkHelperOf(fragment).handleBannerDeeplink(
                activity = fragment.requireActivity(),
                uri = Uri.parse(url)
            )
        }
    }
}
