/*
 * Reads Instagram client settings from string resources and builds the OAuth authorize URL from a
 * client id and redirect URL. The URL asks for a response of type code with the user_profile and
 * user_media scopes.
 */
package com.ixdenex.android.app.data.util

import android.content.Context
import com.ixdenex.android.R

fun Context.getInstagramClientId(): String = getString(R.string.instagram_client_id)

fun Context.getInstagramClientSecret(): String = getString(R.string.instagram_client_secret)

fun Context.getInstagramRedirectUrl(): String = getString(R.string.instagram_redirect_url)

fun buildInstagramAuthUrl(clientId: String, clientRedirectUrl: String) =
    "https://api.instagram.com/oauth/authorize/" +
            "?client_id=$clientId" +
            "&redirect_uri=$clientRedirectUrl" +
            "&scope=user_profile,user_media" +
            "&response_type=code"
