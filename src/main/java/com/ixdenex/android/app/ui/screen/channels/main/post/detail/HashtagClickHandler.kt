/*
 * On a hashtag click, builds a new HashtagNavigation for the clicked tag and runs it with the
 * NavController that doWithActivityNavController supplies.
 */
package com.ixdenex.android.app.ui.screen.channels.main.post.detail

import com.ixdenex.android.app.ui.screen.navigation.doWithActivityNavController

internal class HashtagClickHandler(
    private val fragment: ChannelPostDetailFragment
) : (String) -> Unit {

    override fun invoke(clickedHashtag: String) {
        fragment.doWithActivityNavController {
            HashtagNavigation(clickedHashtag)(it)
        }
    }

}
