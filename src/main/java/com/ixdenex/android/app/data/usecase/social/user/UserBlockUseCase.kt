package com.ixdenex.android.app.data.usecase.social.user

import api.endpoints.ProfileApi

/**
 * Blocking users through the profile API, as the older list screens hand it to their presenters.
 */
class UserBlockUseCase(private val api: ProfileApi)
