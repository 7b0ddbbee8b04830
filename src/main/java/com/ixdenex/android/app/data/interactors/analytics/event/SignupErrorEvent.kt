package com.ixdenex.android.app.data.interactors.analytics.event

/**
 * A refused sign-up: the way the user signed up, what was typed and why it was refused.
 */
class SignupErrorEvent(val type: String?, val username: String?, val email: String?, val description: String?)
