/*
 * Routes a deep-link URI to a destination by matching it against the DeepLinkDispatch registries.
 * dispatchFrom checks the activity and passes the intent to dispatchIntent, which picks the most
 * concrete matching entry and builds a result from it. That result then leads to one of several
 * outcomes: in-app navigation through the activity's navigation controller, a task stack, a plain
 * activity start, or a web fallback. The fallback opens the URL, or shows a no-connection toast
 * when offline. Banner links first go through dispatchBannerDeeplinkFrom, which resolves and
 * decodes them before joining the same path.
 */
package com.ixdenex.android.app.ui.deeplink

import connectivity.ConnectivityUtils
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.webkit.URLUtil
import android.widget.Toast
import androidx.core.app.TaskStackBuilder
import com.airbnb.deeplinkdispatch.BaseDeepLinkDelegate
import com.airbnb.deeplinkdispatch.DeepLinkEntry
import com.airbnb.deeplinkdispatch.DeepLinkResult
import com.airbnb.deeplinkdispatch.DeepLinkUri
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.ixdenex.android.NavGraphDirections
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.screen.navigation.MainLandingActivity
import com.ixdenex.android.app.ui.screen.navigation.NavigationHost
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import navigation.NavDirectionsIntent
import timber.log.Timber
import java.net.URLDecoder
import java.util.Collections
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class IxdenexDeeplinkDelegate : BaseDeepLinkDelegate(listOf(IxdenexDeepLinkModule())) {
    private fun dispatchIntent(activity: Activity, sourceIntent: Intent?): DeepLinkResult {
        val uriString: String? = sourceIntent?.dataString
        // The non-null assertion throws when the intent or its data string is null, so every
        // dispatch needs an intent carrying a URI.
        val deeplinkEntry: DeepLinkEntry? = findDeeplinkEntry(uriString!!)
        val result: DeepLinkResult = createResult(activity, sourceIntent, deeplinkEntry)
        var android_Intent: Intent? = result.getIntent()
        // An intent without a target component carries an in-app navigation action
        if (android_Intent != null && ((android_Intent.getComponent() ?: null) == null)) {
            navigateToAction(activity, android_Intent)
            return result
        }
        // A task stack builder takes precedence over the result's plain intent.
        val builder: TaskStackBuilder? = result.getTaskStackBuilder()
        if (builder != null) {
            builder.startActivities()
        } else {
            val intent1: Intent? = result.getIntent()
            if (intent1 != null) {
                startIntent(activity, intent1)
            }
            else {
                // No intent was produced, meaning nothing matched or nothing could be built, so
                // the raw source URI is tried as a web link.
                if (ConnectivityUtils.isOnline(activity)) {
                    openWebUrl(activity, sourceIntent)
                } else {
                    Toast.makeText(
                        activity,
                        activity.getString(R.string.message_error_no_connection),
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }
        return result
    }

    /**
     * Each registry contributes at most one match. Several matches are sorted by DeepLinkEntry's
     * own ordering and the first is returned.
     */
    private fun findDeeplinkEntry(uriString: String): DeepLinkEntry? {
        val entries = ArrayList<DeepLinkEntry>()
        val uri = DeepLinkUri.parse(uriString)
        for (parser in registries) {
            val entry: DeepLinkEntry? = parser.idxMatch(uri, configurablePathSegmentReplacements)
            if (entry != null) {
                entries.add(entry)
            }
        }

        if (entries.isEmpty()) return null
        if (entries.size == 1) return entries[0]
        Collections.sort(entries)
        // Only the two leading entries are compared. If they tie, both go to the error handler and
        // to the log, but entries[0] is still returned rather than failing.
        if (entries[0].compareTo(entries[1]) == 0) {
            val handler = errorHandler
            if (handler != null) {
                handler.duplicateMatch(uriString, entries.subList(0, 2))
            }
            Timber.e(
                "More than one match with the same concreteness!! (%s) vs. (%s)",
                entries[0].toString(),
                entries[1].toString()
            )
        }

        return entries[0]
    }

    private fun navigateToAction(activity: Activity, intent: Intent?) {
        // Returns silently when the intent or its "arguments" bundle is null, the activity is not
        // a NavigationHost, or it has no controller.
        val actionId = intent?.getIntExtra("action_id", -1) ?: return
        val arguments = intent.getBundleExtra("arguments") ?: return
        val navigationHost = activity as? NavigationHost ?: return
        val navigationController = navigationHost.getNavController() ?: return
        navigationController.navigate(actionId, arguments)
    }

    private fun startIntent(activity: Activity, intent: Intent) {
        activity.startActivity(intent)
    }

    private fun openWebUrl(activity: Activity, intent: Intent?) {
        val uri = intent?.data ?: return
        // Non-network schemes are dropped here without any feedback to the user.
        if (URLUtil.isNetworkUrl(uri.toString())) {
            // Outside MainLandingActivity the URL goes to an external ACTION_VIEW handler. Inside
            // it, the URL is wrapped as a global open-url action and navigated in-app.
            if (activity !is MainLandingActivity) {
                val androidIntent = Intent()
                androidIntent.action = Intent.ACTION_VIEW
                androidIntent.data = uri
                startIntent(activity, androidIntent)
                return
            }
            val action = NavGraphDirections.actionGlobalOpenUrl("", uri.toString())
            val direction = NavDirectionsIntent.create(action)
            navigateToAction(activity, direction)
        }
    }

    // Falls back to the given uri when the dynamic link cannot be resolved
    private suspend fun resolveDynamicLink(uri: Uri): Uri = suspendCoroutine { continuation ->
        FirebaseDynamicLinks.getInstance()
            .getDynamicLink(uri)
            .addOnSuccessListener { data -> continuation.resume(data?.link ?: uri) }
            .addOnFailureListener { continuation.resume(uri) }
    }

    /**
     * Only runs the matching step, so it starts nothing and has no side effects on the activity.
     */
    fun canDispatch(uriString: String): Boolean {
        return findDeeplinkEntry(uriString) != null
    }

    suspend fun dispatchBannerDeeplinkFrom(activity: Activity, uri: Uri): DeepLinkResult {
        // Dynamic-link resolution is attempted only for http(s) URIs while online. Otherwise, or
        // on any resolution failure, the original URI is kept.
        val normalizedUri = if (URLUtil.isNetworkUrl(uri.toString()) && ConnectivityUtils.isOnline(activity)) {
            resolveDynamicLink(uri)
        } else {
            uri
        }
        // The whole URI string is URL-decoded, so an escaped value such as %2F becomes / before
        // parsing.
        val decodedUri = withContext(Dispatchers.IO) {
            val uriStr = URLDecoder.decode(normalizedUri.toString(), Charsets.UTF_8.name())
            return@withContext Uri.parse(uriStr)
        }
        // The marker parameter is appended after decoding, so it is never itself decoded.
        val androidIntent =
            Intent().setData(decodedUri.buildUpon()
                .appendQueryParameter("is-banner-deeplink", "true").build())
        return dispatchFrom(activity, androidIntent)
    }

    override fun dispatchFrom(activity: Activity?, intent: Intent?): DeepLinkResult {
        if (activity == null) {
            // Only the activity is checked here. A null intent still reaches dispatchIntent and
            // fails there.
            throw Exception("Activity cannot be null")
        }
        return dispatchIntent(activity, intent)
    }
}
