/*
 * Holds a fragment so that invoking this object, or calling verifyEmail, opens the shared social
 * fragments from it.
 */
package com.ixdenex.android.app.data.editor

import androidx.fragment.app.Fragment
import social.nav.SocialNavigator

class EditorFlowVerifyEmail(
    private val fragment: Fragment
) : () -> Unit {

    fun verifyEmail() {
        SocialNavigator.openSharedFragmentsFromFragment(fragment)
    }

    override fun invoke() {
        verifyEmail()
    }
}
