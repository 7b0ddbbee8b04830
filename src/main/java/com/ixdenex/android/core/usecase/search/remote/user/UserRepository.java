package com.ixdenex.android.core.usecase.search.remote.user;

import app.user.api.UserApi;

/** Users on the backend, through the user API. */
public class UserRepository {

    private final UserApi api;

    public UserRepository(UserApi api) {
        this.api = api;
    }
}
