/*
 * Builds the navigation directions that leave the email signup screen: one goes to the birthday
 * step and carries a SignupInfo, the other goes to email login and carries an optional email. The
 * companion factories return NavDirections objects whose private classes pair a fixed action id
 * with an argument Bundle. That Bundle is rebuilt each time arguments is read. Equality and
 * hashing use only the carried argument, so two directions with equal arguments compare equal.
 */
package com.ixdenex.android.app.ui.screen.social.signup.email

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.screen.social.signup.SignupInfo
import java.io.Serializable

class EmailSignupFragmentDirections private constructor() {
  companion object Actions {
    public fun actionEmailSignupToSetUserBirthday(signupInfo: SignupInfo): NavDirections =
        ActionEmailSignupToSetUserBirthday(signupInfo)

    /**
     * When email is left as null, arguments still stores the "email" key, with a null value.
     */
    public fun actionEmailSignupToEmailLogin(email: String? = null): NavDirections =
        ActionEmailSignupToEmailLogin(email)
  }

  private class ActionEmailSignupToSetUserBirthday(
      private val signupInfo: SignupInfo
  ) : NavDirections {
    public override val actionId: Int = R.id.action_email_signup_to_set_user_birthday

    public override val arguments: Bundle get() {
      val result = Bundle()
      // The type check runs at runtime and tries Parcelable first, so a SignupInfo that implements
      // both interfaces is stored as Parcelable. If it implements neither, reading arguments
      // throws instead of returning a Bundle.
      if (Parcelable::class.java.isAssignableFrom(SignupInfo::class.java)) {
        result.putParcelable("signupInfo", this.signupInfo as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(SignupInfo::class.java)) {
        result.putSerializable("signupInfo", this.signupInfo as Serializable)
      } else {
        throw UnsupportedOperationException(SignupInfo::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }

    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      // Comparing runtime classes makes null or any other NavDirections type return false before
      // the cast on the next line.
      if (other?.javaClass != javaClass) return false

      other as ActionEmailSignupToSetUserBirthday

      if (signupInfo != other.signupInfo) return false

      return true
    }

    public override fun hashCode(): Int {
      val result = signupInfo.hashCode()
      return result
    }

    public override fun toString(): String {
      return "ActionEmailSignupToSetUserBirthday(signupInfo=$signupInfo)"
    }
  }

  private class ActionEmailSignupToEmailLogin(
      private val email: String? = null
  ) : NavDirections {
    public override val actionId: Int = R.id.action_emailSignup_to_emailLogin

    public override val arguments: Bundle get() {
      val result = Bundle()
      result.putString("email", this.email)
      return result
    }

    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other?.javaClass != javaClass) return false

      other as ActionEmailSignupToEmailLogin

      if (email != other.email) return false

      return true
    }

    public override fun hashCode(): Int {
      // A null email hashes to 0, so it matches equals, where two null emails are equal.
      val result = email?.hashCode() ?: 0
      return result
    }

    public override fun toString(): String {
      return "ActionEmailSignupToEmailLogin(email=$email)"
    }
  }
}
