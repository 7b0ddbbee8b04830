package com.ixdenex.android.app.data.event

/**
 * The user signed out: screens drop what they kept of the user.
 */
class UserLogoutEvent
