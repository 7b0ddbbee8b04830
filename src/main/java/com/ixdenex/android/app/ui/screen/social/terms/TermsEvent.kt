/*
 * Defines the states the terms screen's view model reports to the fragment, two carrying data.
 */
package com.ixdenex.android.app.ui.screen.social.terms

sealed class TermsEvent {
    object Idle : TermsEvent()
    object Loading : TermsEvent()
    object Completed : TermsEvent()
    data class Error(val msg: String) : TermsEvent()
    data class SocialSignupSuccess(val isNewUser: Boolean) : TermsEvent()
}
