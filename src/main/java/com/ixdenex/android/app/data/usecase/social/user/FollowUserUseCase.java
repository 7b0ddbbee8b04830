package com.ixdenex.android.app.data.usecase.social.user;

import com.ixdenex.android.api.domain.pojo.ACUser;

import app.user.follow.FollowApi;
import retrofit2.Call;

/**
 * Follows users through the follow API.
 */
public class FollowUserUseCase {

    private final FollowApi api;

    public FollowUserUseCase(FollowApi api) {
        this.api = api;
    }

    /** The follow request for the user (the followed user as the server reports it). */
    public Call<ACUser> follow(String username) {
        return api.follow(username);
    }
}
