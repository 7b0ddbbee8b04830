/*
 * Unpacks the liked lomotifs screen's username argument from a Bundle. fromBundle throws
 * IllegalArgumentException when the key is absent but accepts a null value.
 */
package com.ixdenex.android.app.ui.screen.profile.like

import android.os.Bundle
import androidx.navigation.NavArgs

data class UserLikedLomotifsFragmentArgs(
    val username: String?,
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): UserLikedLomotifsFragmentArgs {
            // Sets the class loader before any read so the Bundle resolves values with this app's
            // classes.
            bundle.setClassLoader(UserLikedLomotifsFragmentArgs::class.java.classLoader)
            if (bundle.containsKey("username")) {
                val username = bundle.getString("username")
                return UserLikedLomotifsFragmentArgs(username)
            } else {
                throw IllegalArgumentException("Required argument \"username\" is missing and does not have an android:defaultValue")
            }
        }
    }
}
