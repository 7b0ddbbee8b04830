/*
 * Signals that a username is taken, carrying alternative names to offer instead.
 */
package com.ixdenex.android.app.error

data class UsernameNotAvailableException(val suggestedNames: List<String>) : Throwable()
