/*
 * Reads the name step's user back out of a navigation Bundle and fails fast when it is absent.
 */
package com.ixdenex.android.app.ui.screen.social.name

import android.os.Bundle
import androidx.navigation.NavArgs
import com.ixdenex.android.domain.entity.social.user.User

/** SetNameFragment's argument: the user being signed up. */
data class SetNameFragmentArgs(val user: User) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SetNameFragmentArgs {
            // Set before reading so the Serializable User is deserialized with the app's class
            // loader, not the Bundle's default one.
            bundle.classLoader = SetNameFragmentArgs::class.java.classLoader
            @Suppress("DEPRECATION")
            val user = bundle.getSerializable("user") as User?
                ?: throw IllegalArgumentException("Required argument \"user\" is missing and does not have an android:defaultValue")
            return SetNameFragmentArgs(user)
        }
    }
}
