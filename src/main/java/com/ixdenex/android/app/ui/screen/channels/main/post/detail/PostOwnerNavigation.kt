/*
 * Opens the profile of a post's owner. Each of the four listed post view types carries
 * meta.owner.username. Any other ChannelPostViewItem ends the call without navigating.
 */
package com.ixdenex.android.app.ui.screen.channels.main.post.detail

import androidx.navigation.NavController
import app.base.Directions
import com.ixdenex.android.app.ui.screen.channels.main.post.list.ChannelPostViewItem
import com.ixdenex.android.app.ui.screen.channels.main.post.list.TextAndImagePost
import com.ixdenex.android.app.ui.screen.channels.main.post.list.TextAndPollPost
import com.ixdenex.android.app.ui.screen.channels.main.post.list.TextImageAndPollPost
import com.ixdenex.android.app.ui.screen.channels.main.post.list.TextOnlyPost

internal class PostOwnerNavigation(
    private val viewItem: ChannelPostViewItem
) : (NavController) -> Unit {

    override fun invoke(navController: NavController) {
        // Each type needs its own branch so the smart cast can reach meta. The elvis return ends
        // the call on the else branch's null, and on a null username if the field allows one; for
        // example, an item of an unlisted type never reaches navigate.
        val username = when (viewItem) {
            is TextAndImagePost -> viewItem.meta.owner.username
            is TextAndPollPost -> viewItem.meta.owner.username
            is TextImageAndPollPost -> viewItem.meta.owner.username
            is TextOnlyPost -> viewItem.meta.owner.username
            else -> null
        } ?: return
        navController.navigate(Directions.toUserProfile(username = username))
    }

}
