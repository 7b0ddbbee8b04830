/*
 * Builds the navigation action from the username screen to the user-image screen, with the chosen
 * User carried in the action's argument Bundle. The companion factory wraps the user in a private
 * NavDirections implementation, which builds a new Bundle each time its arguments are read.
 */
package com.ixdenex.android.app.ui.screen.social.username

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.ixdenex.android.R
import com.ixdenex.android.domain.entity.social.user.User
import java.io.Serializable

class SetUsernameFragmentDirections {
  private data class ActionSetUsernameToSetUserImage(
    public val user: User
  ) : NavDirections {
    public override val actionId: Int = R.id.action_set_username_to_set_user_image

    @Suppress("CAST_NEVER_SUCCEEDS")
    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // Parcelable is checked before Serializable, so a User that implements both is stored as a
        // Parcelable under the key "user". A User that implements neither makes reading arguments
        // throw.
        if (Parcelable::class.java.isAssignableFrom(User::class.java)) {
          result.putParcelable("user", this.user as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(User::class.java)) {
          result.putSerializable("user", this.user as Serializable)
        } else {
          throw UnsupportedOperationException(User::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  public companion object {
    public fun actionSetUsernameToSetUserImage(user: User): NavDirections =
        ActionSetUsernameToSetUserImage(user)
  }
}
