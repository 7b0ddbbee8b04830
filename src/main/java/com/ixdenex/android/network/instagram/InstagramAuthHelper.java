package com.ixdenex.android.network.instagram;

import android.net.Uri;

/**
 * Instagram's sign-in page: the address that asks the user to let the app read the account and
 * hands the token back to the app's redirect address.
 */
public class InstagramAuthHelper {

    private static final InstagramAuthHelper INSTANCE = new InstagramAuthHelper();

    public static InstagramAuthHelper getInstance() {
        return INSTANCE;
    }

    public Uri getAuthorizationUri(String clientId, String redirectUrl) {
        return Uri.parse("https://api.instagram.com/oauth/authorize/").buildUpon()
                .appendQueryParameter("client_id", clientId)
                .appendQueryParameter("redirect_uri", redirectUrl)
                .appendQueryParameter("response_type", "token")
                .build();
    }
}
