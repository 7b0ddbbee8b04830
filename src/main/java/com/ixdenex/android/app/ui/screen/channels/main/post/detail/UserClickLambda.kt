/*
 * Turns a tap on a user into profile navigation. The username is wrapped in NavigateToUserLambda
 * for the activity NavController helper, and the User argument is ignored.
 */
package com.ixdenex.android.app.ui.screen.channels.main.post.detail

import com.ixdenex.android.app.ui.screen.navigation.doWithActivityNavController
import com.ixdenex.android.domain.entity.social.user.User

internal class UserClickLambda(private val fragment: ChannelPostDetailFragment) :
    (String, User?) -> Unit {
    override fun invoke(
        username: String,
        @Suppress("UNUSED_PARAMETER") user: User?
    ) {
        fragment.doWithActivityNavController(onActivityIsHasNavController = NavigateToUserLambda(username))
    }
}
