/*
 * Carries the single required User argument for the set-user-image screen. fromBundle rebuilds it
 * from a navigation Bundle and throws IllegalArgumentException when the "user" key is absent or
 * null, and two instances are equal exactly when their users are equal.
 */
package com.ixdenex.android.app.ui.screen.social.image

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.ixdenex.android.domain.entity.social.user.User
import java.io.Serializable

public class SetUserImageFragmentArgs public constructor(public val `user`: User) : NavArgs {
    public override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as SetUserImageFragmentArgs

        if (user != other.user) return false

        return true
    }

    public override fun hashCode(): Int {
        var result = user.hashCode()
        return result
    }

    public override fun toString(): String =
            "SetUserImageFragmentArgs(user=$user)"

    public companion object {
        @JvmStatic
        public fun fromBundle(bundle: Bundle): SetUserImageFragmentArgs {
            // Set before reading so that a Parcelable User is unmarshalled with this app's class
            // loader rather than the framework's.
            bundle.classLoader = SetUserImageFragmentArgs::class.java.classLoader
            val __user : User?
            if (bundle.containsKey("user")) {
                // The stored value is cast straight to User only when User is Parcelable or
                // Serializable; any other type fails with UnsupportedOperationException even
                // though the key exists.
                if (Parcelable::class.java.isAssignableFrom(User::class.java) ||
                        Serializable::class.java.isAssignableFrom(User::class.java)) {
                    __user = bundle.get("user") as User?
                } else {
                    throw UnsupportedOperationException(User::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__user == null) {
                    throw IllegalArgumentException("Argument \"user\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"user\" is missing and does not have an android:defaultValue")
            }
            return SetUserImageFragmentArgs(__user)
        }
    }
}
