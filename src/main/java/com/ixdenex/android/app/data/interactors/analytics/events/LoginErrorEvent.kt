package com.ixdenex.android.app.data.interactors.analytics.events

/**
 * A failed log-in attempt: what the user typed in the mail field and why it was refused.
 */
class LoginErrorEvent(val input: String?, val message: String?)
