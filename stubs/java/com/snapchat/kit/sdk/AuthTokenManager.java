// Stand-in for Snap Kit's AuthTokenManager (com.snapchat.kit.sdk is not served): signed out; a token grant always fails (no Snapchat app to grant it).
package com.snapchat.kit.sdk;

import com.snapchat.kit.sdk.core.controller.LoginStateController;

public class AuthTokenManager {
    private final LoginStateController loginStateController;
    private String accessToken;

    AuthTokenManager(LoginStateController loginStateController) {
        this.loginStateController = loginStateController;
    }

    public boolean isUserLoggedIn() {
        return accessToken != null;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public boolean hasAccessToScope(String scope) {
        return false;
    }

    public void startTokenGrant() {
        loginStateController.notifyLoginFailed();
    }

    public void revokeToken() {
        boolean wasLoggedIn = accessToken != null;
        accessToken = null;
        if (wasLoggedIn) {
            loginStateController.notifyLogout();
        }
    }
}
