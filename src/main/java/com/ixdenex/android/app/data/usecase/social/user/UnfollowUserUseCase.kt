package com.ixdenex.android.app.data.usecase.social.user

import app.user.follow.FollowApi
import retrofit2.Call

/**
 * Unfollows users through the follow API (the older list screens' use case).
 */
class UnfollowUserUseCase(private val api: FollowApi) {

    fun unfollow(username: String): Call<Void> = api.unfollow(username)
}
