// Stand-in for Snap Kit Login Kit (com.snapchat.kit.sdk is not served): a signed-out provider; no token is ever granted and user data is never served.
package com.snapchat.kit.sdk;

import android.content.Context;
import com.snapchat.kit.sdk.core.controller.LoginStateController;
import com.snapchat.kit.sdk.login.networking.FetchUserDataCallback;
import java.util.Map;

public final class SnapLogin {
    private static AuthTokenManager authTokenManager;
    private static LoginStateController loginStateController;

    private SnapLogin() {}

    public static synchronized AuthTokenManager getAuthTokenManager(Context context) {
        if (authTokenManager == null) {
            authTokenManager = new AuthTokenManager(getLoginStateController(context));
        }
        return authTokenManager;
    }

    public static synchronized LoginStateController getLoginStateController(Context context) {
        if (loginStateController == null) {
            loginStateController = new LoginStateController();
        }
        return loginStateController;
    }

    /** Without a signed-in Snapchat user there is no data: the callback gets 401 (not a network error). */
    public static void fetchUserData(Context context, String query, Map<String, Object> variables,
                                     FetchUserDataCallback callback) {
        if (callback == null) {
            return;
        }
        callback.onFailure(false, 401);
    }
}
