/*
 * Appends the logged-in user's username as a query parameter to URLs containing the scouted_url
 * resource string; all other URLs are returned unchanged.
 */
package com.ixdenex.android.app.ui.screen.web

import android.content.Context
import android.net.Uri
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.getCurrentUser
import com.ixdenex.android.app.data.util.isUserLoggedIn
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

class UsernameUrlTransformer @Inject constructor(@ApplicationContext private val context: Context) : UrlTransformer {
    override fun transform(url: String): String {
        val scoutedUrl = context.getString(R.string.scouted_url)
        var finalUrl = url

        // This is a substring match, so the resource value may occur anywhere in the URL.
        if (finalUrl.contains(scoutedUrl)) {
            val uriBuilder = Uri.parse(finalUrl).buildUpon()
            val username = getCurrentUser()?.username
            // Otherwise the URL is still rebuilt, but without the parameter; appendQueryParameter
            // percent-encodes the username.
            if (isUserLoggedIn() && username != null) {
                uriBuilder.appendQueryParameter("username", username)
            }

            uriBuilder.build()
            finalUrl = uriBuilder.toString()
        }
        return finalUrl
    }
}
