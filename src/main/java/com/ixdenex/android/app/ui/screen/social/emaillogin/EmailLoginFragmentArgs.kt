/*
 * Rebuilds the email login screen's navigation arguments from a Bundle. The email stays null when
 * the bundle has no "email" key.
 */
package com.ixdenex.android.app.ui.screen.social.emaillogin

import android.os.Bundle
import androidx.navigation.NavArgs

data class EmailLoginFragmentArgs(
    val email: String? = null
) : NavArgs {
    companion object {
	@JvmStatic
        fun fromBundle(bundle: Bundle): EmailLoginFragmentArgs {
            // The class loader is set on the bundle before any value is read from it.
            bundle.setClassLoader(EmailLoginFragmentArgs::class.java.classLoader)
            val __email : String?
            if (bundle.containsKey("email")) {
                __email = bundle.getString("email")
            } else {
              __email = null
            }
            return EmailLoginFragmentArgs(__email)
        }
    }
}
