/*
 * Runs an Instagram sign-in as a suspending call. connect switches to the main dispatcher and
 * builds an authorization URL from the client id and redirect URL string resources. It then shows
 * a login dialog that the user cannot dismiss by tapping outside it. The coroutine stays suspended
 * until the dialog reports through LoginCallback, which resumes it normally on success or with an
 * exception on cancel or error.
 */
package com.ixdenex.android.app.data.usecase.social.auth

import android.content.Context
import api.InstagramApi
import api.SocialUserApi
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.InstagramUrlBuilder
import com.ixdenex.android.app.util.CookieManagerProvider
import com.ixdenex.android.domain.usecase.social.auth.SocialAuthUseCase
import dispatchers.DispatcherProvider as CoroutineDispatcherProvider
import instagram.InstagramLoginDialog
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ConnectUserViaInstagramV2(private val activityContext: Context,
                                private val socialUserApi: SocialUserApi,
                                private val instagramApi: InstagramApi,
                                private val instagramGraphApi: InstagramApi,
                                private val dispatcher: CoroutineDispatcherProvider) : SocialAuthUseCase {

    private val clientRedirectUrl: String by lazy {
        activityContext.getString(R.string.instagram_redirect_url)
    }
    private val clientId: String by lazy {
        activityContext.getString(R.string.instagram_client_id)
    }
    private val cookieManager: CookieManagerProvider by lazy {
        CookieManagerProvider()
    }

    override suspend fun connect() = connectToInstagram()

    /**
     * The dialog is created and shown inside this block, so it must run on the main thread, as
     * Android views require.
     */
    private suspend fun connectToInstagram() = withContext(Dispatchers.Main) {

        // The caller suspends here until one LoginCallback method resumes this continuation.
        suspendCoroutine<Unit> { continuation ->
            val authUrl = InstagramUrlBuilder.buildAuthUrl(clientId, clientRedirectUrl)
            InstagramLoginDialog(activityContext, authUrl, instagramApi, instagramGraphApi, LoginCallback(continuation)).apply {
                setCanceledOnTouchOutside(false)
            }.show()
        }
    }

}
