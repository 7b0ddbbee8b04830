/*
 * Fetches the Firebase Cloud Messaging registration token asynchronously and hands it to a
 * callback. It can be called on an injected instance or through the companion function.
 */
package app.messaging

import javax.inject.Inject
import dagger.hilt.android.qualifiers.ApplicationContext

import android.content.Context
import com.google.firebase.messaging.FirebaseMessaging

/**
 * Simple Provider Class to asynchronously retrieve FCM instance token and pass it to callbacks.
 */
class FcmTokenProvider @Inject constructor(@ApplicationContext private val context: Context) {

    companion object {

        /**
         * The callback runs only on success. No failure listener is attached, so a failed fetch
         * never invokes it.
         */
        fun requestToken(context: Context, onTokenReceived: (String) -> Unit) {
            FirebaseMessaging.getInstance().token.addOnSuccessListener { token -> deliverToken(onTokenReceived, token) }
        }

        private fun deliverToken(onTokenReceived: (String) -> Unit, token: String) {
            onTokenReceived(token)
        }
    }

    /**
     * Same flow as the companion version, through the shared deliverToken helper.
     */
    fun requestToken(onTokenReceived: (String) -> Unit) {
        FirebaseMessaging.getInstance().token.addOnSuccessListener { token -> deliverToken(onTokenReceived, token) }
    }
}
