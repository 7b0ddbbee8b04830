package com.ixdenex.android.app.ui.common.util

import com.ixdenex.android.app.ui.screen.friends.add.AddFriendsFragment

/**
 * The screen a sign-up goes on to, by the way the user signed in.
 */
object SignInType {
    /** After a Facebook sign-up the user finds friends with Facebook access. */
    @JvmField
    val FACEBOOK: Class<*> = AddFriendsFragment::class.java
}
