/*
 * On a member selection, calls navigateToMembers on the fragment without using the chosen user.
 */
package com.ixdenex.android.app.ui.screen.channels.main

import com.ixdenex.android.domain.entity.social.user.User

internal class MemberSelectedHandler(private val fragment: ChannelMainFragment) : (User) -> Unit {
    override fun invoke(user: User) {
        fragment.navigateToMembers()
    }
}
