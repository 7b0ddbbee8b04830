// Stand-in for Snap Kit's UserDataResponse (com.snapchat.kit.sdk is not served): the "data" part of a user-data answer.
package com.snapchat.kit.sdk.login.models;

public class UserDataResponse {
    private final UserData data;

    public UserDataResponse(UserData data) {
        this.data = data;
    }

    public UserData getData() {
        return data;
    }
}
