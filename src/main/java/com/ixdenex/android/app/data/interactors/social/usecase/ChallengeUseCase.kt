package com.ixdenex.android.app.data.interactors.social.usecase

import com.ixdenex.android.app.model.context.ContextModel
import com.ixdenex.android.app.util.UserAuth

/** What the challenge screen may do for the current user: taking part needs a signed-in user. */
class ChallengeUseCase(private val context: ContextModel) {
    fun canEnterChallenge(): Boolean = UserAuth.isLoggedIn()
}
