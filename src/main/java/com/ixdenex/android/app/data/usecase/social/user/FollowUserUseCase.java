package com.ixdenex.android.app.data.usecase.social.user;

import app.user.follow.FollowApi;

/**
 * Follows users through the follow API.
 */
public class FollowUserUseCase {

    private final FollowApi api;

    public FollowUserUseCase(FollowApi api) {
        this.api = api;
    }
}
