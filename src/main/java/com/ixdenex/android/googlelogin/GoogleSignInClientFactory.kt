/*
 * Builds the Google sign-in client for the login activity, requesting an ID token for the client
 * ID stored as a string resource, plus the email, profile and account ID.
 */
package com.ixdenex.android.googlelogin

import android.content.Context
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.ixdenex.android.R

object GoogleSignInClientFactory {
    @Suppress("DEPRECATION")
    fun createClient(context: Context): GoogleSignInClient {
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(context.getString(R.string.google_sign_in_client_id))
            .requestEmail()
            .requestProfile()
            .requestId()
            .build()
        return GoogleSignIn.getClient(context, gso)
    }
}
