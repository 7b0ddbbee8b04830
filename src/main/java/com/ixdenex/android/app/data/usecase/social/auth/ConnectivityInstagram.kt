/*
 * Runs an Instagram sign-in dialog as a suspending call. The dialog is built and shown on the main
 * thread, and the coroutine waits until the dialog's listener reports success, cancellation or an
 * error code. logOut runs this same dialog flow and then returns or throws according to that
 * outcome.
 */
package com.ixdenex.android.app.data.usecase.social.auth

import android.content.Context
import com.ixdenex.android.R
import dispatchers.DispatcherProvider
import com.ixdenex.android.app.data.util.buildInstagramAuthUrl
import com.ixdenex.android.app.util.CookieManagerProvider
import api.endpoints.InstagramAuthApi
import api.endpoints.SocialAccountApi
import com.ixdenex.android.domain.error.BaseDomainException
import com.ixdenex.android.domain.error.SocialFeatureException
import com.ixdenex.android.domain.usecase.social.auth.LogoutAction
import instagram.InstagramAuthDialog
import instagram.InstagramAuthListener
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ConnectivityInstagram(
    private val activityContext: Context,
    private val socialUserApi: SocialAccountApi,
    private val instagramApi: InstagramAuthApi,
    private val instagramGraphApi: InstagramAuthApi,
    private val dispatcher: DispatcherProvider
) : LogoutAction {
    /**
     * Read lazily from string resources on first use, which happens when the auth URL is built.
     */
    private val clientRedirectUrl: String by lazy {
        activityContext.getString(R.string.instagram_redirect_url)
    }

    private val clientId: String by lazy { activityContext.getString(R.string.instagram_client_id) }

    private val cookieManager: CookieManagerProvider by lazy {
        CookieManagerProvider()
    }

    /**
     * The main dispatcher is needed because the dialog is a UI object that must be created and
     * shown on the main thread. suspendCoroutine then parks the caller until the listener resumes
     * it.
     */
    private suspend fun connectToInstagram() = withContext(Dispatchers.Main) {
        suspendCoroutine<Unit> { continuation ->
            val instagramAuthUrl = buildInstagramAuthUrl(clientId, clientRedirectUrl)
            val dialog = InstagramAuthDialog(activityContext, instagramAuthUrl, instagramApi, instagramGraphApi, ConnectInstagramCallback(continuation))
            // A tap beside the dialog does not close it.
            dialog.setCanceledOnTouchOutside(false)
            dialog.show()
        }
    }

    override suspend fun logOut() {
        connectToInstagram()
    }

    // Resumes the suspended connect call with the dialog's outcome.
    private class ConnectInstagramCallback(private val continuation: Continuation<Unit>) : InstagramAuthListener {
        /**
         * Each listener method resumes the same continuation, and a second resume throws
         * IllegalStateException, so the dialog must report only one outcome.
         */
        override fun onSuccess() {
            continuation.resume(Unit)
        }

        /**
         * Cancellation reaches logOut's caller as a thrown OperationCancelException, not as a
         * normal return.
         */
        override fun onCancelled() {
            continuation.resumeWithException(SocialFeatureException.OperationCancelException)
        }

        /**
         * The integer code from the dialog is wrapped unchanged in BaseDomainException.
         */
        override fun onError(error: Int) {
            continuation.resumeWithException(BaseDomainException(error))
        }
    }

}
