/*
 * Installs a Facebook access token kept by the app's own server as the SDK's current token for a
 * logged-in app user. syncAccessToken first starts a login through a FacebookLoginHandler with a
 * callback that does nothing, then asks SocialAccountApi for the stored token and, on success,
 * builds an AccessToken from it. FacebookGraphApi reads that current token when building its
 * requests. Both branches report to analytics whether a Facebook account is linked.
 */
package com.ixdenex.android.app.model.social.facebook

import javax.inject.Inject
import dagger.hilt.android.qualifiers.ActivityContext

import android.app.Activity
import android.content.Context
import analytics3.AnalyticsEvents
import api.endpoints.SocialAccountApi
import auth.LoginCallback
import app.callback.BoundResponseHandler
import com.facebook.AccessToken
import com.facebook.AccessTokenSource
import com.facebook.CallbackManager
import com.facebook.login.LoginManager
import com.google.gson.JsonObject
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.isUserLoggedIn
import com.ixdenex.android.app.ui.screen.social.AuthMethod
import com.ixdenex.android.domain.entity.social.accounts.SocialAccessToken
import config.FacebookMediaConfig
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * The injected context is cast to Activity when loginSession is created, so any other Context
 * throws ClassCastException at construction.
 */
class FacebookLoginHelper @Inject constructor(
    @ActivityContext private val context: Context,
    private val socialUserApi: SocialAccountApi
) {
    private val facebookApiKey: String

    init {
        // Application id given to every AccessToken built in syncAccessToken.
        this.facebookApiKey = context.getString(R.string.facebook_api_key)
    }

    private val loginSession = FacebookLoginHandler(
        "Facebook",
        context as Activity,
        CallbackManager.Factory.create(),
        LoginManager.getInstance(),
        FacebookMediaConfig.permissions
    )

    fun syncAccessToken() {
        // Without a logged-in user, Facebook is not touched and only an unlinked account is
        // tracked.
        if (isUserLoggedIn()) {
            loginSession.logIn(EmptyLoginCallback())

            socialUserApi.fetchSocialAccessToken(object :
                BoundResponseHandler<SocialAccessToken>() {
                override fun onSuccess(
                    statusCode: Int,
                    value: SocialAccessToken?,
                    headers: Map<String, String>
                ) {
                    // Counts as linked whenever the server returned a non-null token string, even
                    // an empty one.
                    AnalyticsEvents.trackLinkedAccount(
                        AuthMethod.SocialAuth.FacebookAuth,
                        value?.accessToken != null
                    )

                    if (value != null) {
                        var parsedDate: Date? = null
                        // A missing or unparseable date leaves parsedDate null, and the token is
                        // then created with that null expiration. The date is read as UTC.
                        try {
                            val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
                            format.timeZone = TimeZone.getTimeZone("UTC")
                            parsedDate = value.expirationDate?.let { format.parse(it) }
                        } catch (e: ParseException) {
                            e.printStackTrace()
                        }

                        // A missing token or user id falls back to an empty string, so a token is
                        // still installed.
                        val accessToken = AccessToken(
                            value.accessToken ?: "",
                            facebookApiKey,
                            value.userId ?: "",
                            null,
                            null,
                            null,
                            AccessTokenSource.CLIENT_TOKEN,
                            parsedDate,
                            null,
                            null
                        )
                        AccessToken.setCurrentAccessToken(accessToken)
                    }
                }

                // Failures are ignored: the current AccessToken stays unchanged and no analytics
                // event is sent.
                override fun onFailure(
                    statusCode: Int,
                    errorCode: Int,
                    error: JsonObject?,
                    t: Throwable
                ) {
                }
            })
        } else {
            AnalyticsEvents.trackLinkedAccount(
                AuthMethod.SocialAuth.FacebookAuth,
                false
            )
        }
    }

    /**
     * Passed to the login started in syncAccessToken; its completion is not acted on.
     */
    class EmptyLoginCallback : LoginCallback {
        override fun onComplete() {
        }
    }
}
