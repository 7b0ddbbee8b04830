package com.ixdenex.android.app.ui.screen.social.gender

import android.os.Bundle
import androidx.navigation.NavArgs
import com.ixdenex.android.domain.entity.social.user.User

/** The gender step's arguments: the user being set up. */
data class SetUserGenderFragmentArgs(val user: User?) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SetUserGenderFragmentArgs =
            SetUserGenderFragmentArgs(bundle.getSerializable("user") as User?)
    }
}
