package com.ixdenex.android.platform.service.social.user;

import com.ixdenex.android.network.api.ApiClient;

/** Unfollows a user (by username) as the signed-in user. */
public class UnfollowUser extends UpdateUserFollow {
    public UnfollowUser(ApiClient apiClient) {
        super(apiClient, false);
    }
}
