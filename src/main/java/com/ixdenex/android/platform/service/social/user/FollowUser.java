package com.ixdenex.android.platform.service.social.user;

import com.ixdenex.android.network.api.ApiClient;

/** Follows a user (by username) as the signed-in user. */
public class FollowUser extends UpdateUserFollow {
    public FollowUser(ApiClient apiClient) {
        super(apiClient, true);
    }
}
