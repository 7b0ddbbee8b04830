/*
 * Wraps the navigation action from signup success to set username as NavDirections with no
 * arguments.
 */
package com.ixdenex.android.app.ui.screen.social.success

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.ixdenex.android.R

class SignupSuccessFragmentDirections {
  companion object {
    fun actionSignupSuccessToSetUsername(): NavDirections = ActionOnlyNavDirections(R.id.action_sign_up_success_to_set_username)
  }
}
