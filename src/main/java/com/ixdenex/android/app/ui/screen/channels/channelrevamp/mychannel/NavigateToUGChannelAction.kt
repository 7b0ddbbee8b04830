/*
 * Opens the edit-channel screen for a channel from the user's list. It rebuilds the channel as the
 * UGChannel that the destination takes.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.mychannel

import androidx.navigation.NavController
import channels.MyChannel
import com.ixdenex.android.domain.entity.social.channels.ChannelCategory
import com.ixdenex.android.domain.entity.social.channels.UGChannel
import app.base.Directions

/**
 * Function that performs navigation to the edit channel screen
 */
internal class NavigateToUGChannelAction(
    private val channel: MyChannel
) : (NavController) -> Unit {
    override fun invoke(controller: NavController) {
        // Id, name, description, image URL and privacy are copied as they are. The flat category
        // slug and name are regrouped into a ChannelCategory, and no other MyChannel field reaches
        // the edit screen.
        controller.navigate(
            Directions.toEditChannel(
                UGChannel(
                    id = channel.id,
                    name = channel.name,
                    description = channel.description,
                    imageUrl = channel.imageUrl,
                    privacy = channel.privacy,
                    category = ChannelCategory(
                        slug = channel.categorySlug,
                        name = channel.categoryName
                    )
                )
            )
        )
    }
}
