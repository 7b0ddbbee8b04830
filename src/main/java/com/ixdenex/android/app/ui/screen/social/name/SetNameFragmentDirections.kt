package com.ixdenex.android.app.ui.screen.social.name

import android.os.Bundle
import androidx.navigation.NavDirections
import com.ixdenex.android.R
import com.ixdenex.android.domain.entity.social.user.User

/**
 * Where the name step leads: the sign-up graph's next step after the name, the profile image
 * (setUserImageFragment), with the user carrying the entered name.
 */
class SetNameFragmentDirections private constructor() {

    private data class ToNext(val user: User) : NavDirections {
        override val actionId: Int = R.id.setUserImageFragment

        override val arguments: Bundle
            get() = Bundle().apply { putSerializable("user", user) }
    }

    companion object {
        fun toNext(user: User): NavDirections = ToNext(user)
    }
}
