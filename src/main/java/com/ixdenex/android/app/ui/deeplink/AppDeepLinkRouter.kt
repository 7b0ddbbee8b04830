package com.ixdenex.android.app.ui.deeplink

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.webkit.URLUtil
import android.widget.Toast
import com.airbnb.deeplinkdispatch.BaseDeepLinkDelegate
import com.airbnb.deeplinkdispatch.DeepLinkEntry
import com.airbnb.deeplinkdispatch.DeepLinkResult
import com.airbnb.deeplinkdispatch.DeepLinkUri
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.screen.navigation.BundleRestorerProvider
import com.ixdenex.android.app.ui.screen.navigation.MainLandingActivity
import com.ixdenex.android.app.ui.screen.navigation.NavigationHost
import app.base.Directions
import logging.Logger
import app.ui.navigation.NavigationIntents
import api.client.NetworkChecker
import java.net.URLDecoder

/**
 * The delegate is built over a single registry. Dispatch is overridden so results are routed by
 * dispatchDeeplink.
 */
class AppDeepLinkRouter :
    BaseDeepLinkDelegate(
        listOf(
            DeeplinkRegistry(),
        )
    ) {
    private fun dispatchDeeplink(activity: Activity, incomingIntent: Intent?): DeepLinkResult {
        // A null intent or missing data is matched as an empty string, which finds no entry.
        val dataString = incomingIntent?.dataString ?: ""
        val res = super.createResult(activity, incomingIntent, findDeepLinkEntry(dataString))
        // Check order matters. A non-null result without a component must be caught here, or the
        // later branch would try to start it as an activity.
        if (res.intent?.component == null && res.intent != null) {
            navigateToIntent(activity, res.intent)
        } else if (res.taskStackBuilder != null) {
            res.taskStackBuilder?.startActivities()
        } else if (res.intent != null) {
            startIntent(activity, res.intent!!)
        } else if (NetworkChecker.isNetworkAvailable(activity)) {
            openWebUrl(activity, incomingIntent)
        } else {
            Toast.makeText(
                activity,
                activity.getString(R.string.message_error_no_connection),
                Toast.LENGTH_LONG
            ).show()
        }
        // The result is returned even when nothing matched or nothing was started.
        return res
    }

    /**
     * Finds a [DeepLinkEntry] for the uri if present.
     */
    private fun findDeepLinkEntry(incomingUri: String): DeepLinkEntry? {
        val matchingDeepLinks: MutableList<DeepLinkEntry> = ArrayList()
        val deepLinkUri = DeepLinkUri.parse(incomingUri)
        for (registry in registries) {
            val entry = registry.idxMatch(deepLinkUri, configurablePathSegmentReplacements)
            if (entry != null) {
                matchingDeepLinks.add(entry)
            }
        }
        if (matchingDeepLinks.isEmpty()) {
            return null
        }
        if (matchingDeepLinks.size == 1) {
            // We found only the one. We'll use it.
            return matchingDeepLinks[0]
        }

        // More than one deep link registered. Find the best match.
        matchingDeepLinks.sort()
        // Reached only when more than one registry matches. After sorting, an equal pair is
        // reported and logged, but the first entry is still used.
        if (matchingDeepLinks[0].compareTo(matchingDeepLinks[1]) === 0
        ) {

            // Two equally concrete matches make the result indeterminate; report them.
            errorHandler?.duplicateMatch(
                incomingUri,
                matchingDeepLinks.subList(0, 2)
            )
            Logger.error(String.format(
                "More than one match with the same concreteness!! (%s) vs. (%s)",
                matchingDeepLinks[0].toString(),
                matchingDeepLinks[1].toString()
            ))
        }
        return matchingDeepLinks[0]
    }

    /**
     * Returns true if a deeplink entry is found.
     *
     * @param incomingUri The uri to look for a deeplink entry for
     */
    fun hasMatchingEntry(incomingUri: String): Boolean {
        return findDeepLinkEntry(incomingUri) != null
    }

    /**
     * Navigates inside the current activity to the destination described by the intent.
     *
     * @param activity A reference to the currently active activity
     * @param intent   The intent containing the details for navigation and state restoration
     */
    private fun navigateToIntent(activity: Activity, intent: Intent?) {
        if (intent == null) return
        // Defaults to -1 when the intent carries no action id.
        val actionId = intent.getIntExtra(
            "action_id",
            -1
        )
        val navigationArguments = intent.getBundleExtra("arguments")
        // A non-NavigationHost activity or a null controller makes this a silent no-op.
        try {
            (activity as? NavigationHost)?.getNavController()?.navigate(actionId, navigationArguments)
            // Navigation is done by the NavigationController, nothing else to be done
        } catch (e: IllegalStateException) {
            // Fall back to restoring the arguments as saved state.
            navigationArguments?.let {
                (activity as? BundleRestorerProvider)?.getBundleRestorer()?.restoreState(it)
            }
        } catch (e: IllegalArgumentException) {
            // Navigation errors of this kind are logged only. No fallback is tried.
            Logger.log("Deeplink navigation failed: $e")
        }
    }

    private fun startIntent(activity: Activity, intent: Intent) {
        activity.startActivity(intent)
    }

    private fun openWebUrl(activity: Activity, incomingIntent: Intent?) {
        if (incomingIntent == null) return
        val uri = incomingIntent.data
        // Only http and https URLs are opened. Anything else is dropped without feedback.
        if (uri != null && URLUtil.isNetworkUrl(uri.toString())) {
            // MainLandingActivity shows the URL in an in-app web view. Other activities hand it to
            // ACTION_VIEW.
            if (activity is MainLandingActivity) {
                val url = uri.toString()
                val direction = Directions.toWebView(title = "", url = url)
                val intent = NavigationIntents.createNavigationIntent(direction)
                navigateToIntent(activity, intent)
            } else {
                val intent = Intent()
                intent.action = Intent.ACTION_VIEW
                intent.data = uri
                startIntent(activity, intent)
            }
        }
    }

    /**
     * Decodes a URL-encoded banner deeplink uri, marks it with the banner query parameter and
     * dispatches it through [dispatchFrom].
     *
     * @param uri URL-encoded banner deeplink uri
     */
    fun handleBannerDeeplink(activity: Activity, uri: Uri): DeepLinkResult {

        // The whole string is decoded once, e.g. "%2F" becomes "/". URLDecoder also turns "+" into
        // a space.
        val decodedPath = URLDecoder.decode(uri.toString(), "UTF-8")
        val decodedUri = Uri.parse(decodedPath)

        val intent = Intent()
        // The appended parameter tells handlers the link came from a banner, as
        // SelectVideoDeeplinks checks.
        intent.data = decodedUri.buildUpon()
            .appendQueryParameter("is-banner-deeplink", "true")
            .build()

        return dispatchFrom(activity, intent)
    }


    override fun dispatchFrom(activity: Activity?, sourceIntent: Intent?): DeepLinkResult {
        // A null activity throws instead of returning a result.
        return if (activity != null) {
            dispatchDeeplink(activity, sourceIntent)
        } else
            throw Exception("Activity cannot be null")
    }
}
