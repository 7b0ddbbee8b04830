/*
 * Carries the verify-account screen's one navigation argument, skipVerify, which is false unless
 * the caller sets it.
 */
package com.ixdenex.android.app.ui.screen.email.verifyAccount

import android.os.Bundle
import androidx.navigation.NavArgs

data class VerifyAccountFragmentArgs(
        val skipVerify: Boolean = false
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): VerifyAccountFragmentArgs {
            bundle.setClassLoader(VerifyAccountFragmentArgs::class.java.classLoader)
            val __skipVerify : Boolean
            // A missing key yields false, matching the constructor default, rather than failing.
            if (bundle.containsKey("skipVerify")) {
                __skipVerify = bundle.getBoolean("skipVerify")
            } else {
                __skipVerify = false
            }
            return VerifyAccountFragmentArgs(__skipVerify)
        }
    }
}
