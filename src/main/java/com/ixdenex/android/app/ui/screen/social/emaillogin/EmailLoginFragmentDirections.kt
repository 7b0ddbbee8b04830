/*
 * Supplies the navigation action from email login to the forgot-password screen. The action
 * carries no arguments, and the private constructor keeps the class from being instantiated.
 */
package com.ixdenex.android.app.ui.screen.social.emaillogin

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.ixdenex.android.R

class EmailLoginFragmentDirections private constructor() {
    companion object {
        fun actionEmailLoginFragmentToForgotPassword(): NavDirections =
            ActionOnlyNavDirections(R.id.action_emailLoginFragment_to_fragment_forgot_password)
    }
}
