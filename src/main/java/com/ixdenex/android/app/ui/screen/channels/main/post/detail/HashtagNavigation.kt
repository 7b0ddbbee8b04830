/*
 * Navigates to the hashtag destination for the hashtag given at construction and passes
 * Source.ChannelPost as the source argument to Directions.toHashtag.
 */
package com.ixdenex.android.app.ui.screen.channels.main.post.detail

import androidx.navigation.NavController
import app.base.Directions
import com.ixdenex.android.component.metrics.Source

internal class HashtagNavigation(
    private val hashtag: String
) : (NavController) -> Unit {

    override fun invoke(navController: NavController) {
        navController.navigate(
            Directions.toHashtag(hashtag = hashtag, source = Source.ChannelPost)
        )
    }

}
