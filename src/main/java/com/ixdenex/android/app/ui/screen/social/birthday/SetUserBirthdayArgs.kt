/*
 * Carries the SignupInfo handed to the birthday screen through navigation and rebuilds it from a
 * Bundle. fromBundle rejects a missing or null signupInfo, so an instance built there always holds
 * a non-null value. Equality and hashing depend on that value alone.
 */
package com.ixdenex.android.app.ui.screen.social.birthday

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.ixdenex.android.app.ui.screen.social.signup.SignupInfo
import java.io.Serializable

class SetUserBirthdayArgs(
    val signupInfo: SignupInfo
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SetUserBirthdayArgs {
            // Setting the class loader before reading lets the Bundle unmarshal a Parcelable
            // SignupInfo from the app's own classes.
            bundle.classLoader = SetUserBirthdayArgs::class.java.classLoader
            val __signupInfo : SignupInfo?
            if (bundle.containsKey("signupInfo")) {
                // The check looks at the SignupInfo class, not the stored value, so for this type
                // it either always passes or always throws.
                if (Parcelable::class.java.isAssignableFrom(SignupInfo::class.java) ||
                        Serializable::class.java.isAssignableFrom(SignupInfo::class.java)) {
                    __signupInfo = bundle.get("signupInfo") as SignupInfo?
                } else {
                    throw UnsupportedOperationException(SignupInfo::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__signupInfo == null) {
                    throw IllegalArgumentException(
                            "Argument \"signupInfo\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"signupInfo\" is missing and does not have an android:defaultValue")
            }
            return SetUserBirthdayArgs(__signupInfo)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SetUserBirthdayArgs) return false

        if (signupInfo != other.signupInfo) return false

        return true
    }

    override fun hashCode(): Int {
        return signupInfo.hashCode()
    }

    override fun toString(): String {
        return "SetUserBirthdayFragmentArgs(signupInfo=$signupInfo)"
    }
}
