package com.ixdenex.android.app.data.event

import com.ixdenex.android.model.IxdenexUser

/**
 * The signed-in user's info changed (posted sticky, so a screen registering later still gets the
 * latest).
 */
class UserInfoEvent(@JvmField val user: IxdenexUser?)
