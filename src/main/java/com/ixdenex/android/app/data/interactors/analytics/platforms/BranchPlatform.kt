/*
 * Integrates the Branch SDK for attribution, deep links and share links. The constructor
 * optionally turns on logging and test mode, then creates the auto instance that the other methods
 * reach through getAutoInstance or getInstance. Identity maps to Branch identity or logout. The
 * device ID is attached as "$amplitude_device_id" request metadata. Events become BranchEvents
 * whose custom data is converted to strings. Sessions are started from an activity with init, or
 * restarted from a new intent with reInit.
 */
package com.ixdenex.android.app.data.interactors.analytics.platforms

import javax.inject.Inject
import javax.inject.Singleton
import dagger.hilt.android.qualifiers.ApplicationContext

import app.analytics.EventTracker
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.ixdenex.android.R
import com.ixdenex.android.app.util.AppInfo
import com.ixdenex.android.deeplink.DeeplinkUnpackingActivity
import io.branch.referral.util.BranchEvent
import identity.IdentityHandler
import io.branch.indexing.BranchUniversalObject
import io.branch.referral.Branch
import io.branch.referral.util.LinkProperties

@Singleton
class BranchPlatform @Inject constructor(@ApplicationContext private val appContext: Context) : EventTracker, IdentityHandler {

    companion object {}

    init {
        // Run only in dev builds, and always before Branch.getAutoInstance(appContext).
        if (AppInfo.getInstance().isDevBuild) {
            Branch.enableLogging()
            Branch.enableTestMode()
        }
        // This creates the Branch singleton. setDeviceId uses Branch.getInstance() and relies on
        // this call having run first.
        Branch.getAutoInstance(appContext)
    }

    override fun setIdentity(identity: String?) {
        // A non-null identity goes to setIdentity; a null identity logs out.
        identity?.run {
            Branch.getAutoInstance(appContext).setIdentity(identity)
        } ?: Branch.getAutoInstance(appContext).logout()
    }

    override fun setDeviceId(deviceId: String?) {
        // A null device ID is stored as an empty string, not left unset.
        Branch.getInstance().setRequestMetadata(
            "\$amplitude_device_id",
            deviceId ?: ""
        )
    }

    fun createDeeplinkIntent(context: Context, url: String): Intent {
        // The URL is passed both as the intent data and as the "branch" extra, with a flag that
        // forces a new Branch session when the unpacking activity opens it.
        val intent = Intent(context, DeeplinkUnpackingActivity::class.java)
        intent.putExtra("branch", url)
        intent.putExtra("branch_force_new_session", true)
        intent.data = Uri.parse(url)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        return intent
    }

    fun generateShareLink(
        context: Context,
        url: String,
        listener: Branch.BranchLinkCreateListener
    ) {
        val buo = BranchUniversalObject()
        buo.setCanonicalIdentifier(url)
        val fallbackUrl = "https://${context.getString(R.string.scheme_web_domain)}/$url"

        val lp = LinkProperties()
        lp.controlParams.put("\$fallback_url", fallbackUrl)
        // Link creation is asynchronous, and the result or error arrives through the listener.
        buo.generateShortUrl(context, lp, listener)
    }

    override fun trackEvent(name: String, properties: Map<String, Any?>) {
        val branchEvent = BranchEvent(name)

        // Arrays are joined with commas, so arrayOf("a", "b") becomes "a,b". Every other value
        // uses toString(), so a List becomes "[a, b]" and a null becomes "null".
        for (key in properties.keys) {
            if (properties[key] is Array<*>) {
                branchEvent.addCustomDataProperty(key, (properties[key] as Array<*>).joinToString(","))
            } else {
                branchEvent.addCustomDataProperty(key, properties[key].toString())
            }
        }
        branchEvent.setCustomerEventAlias(name)

        // Pass all event data into the event tracker
        branchEvent.logEvent(appContext)
    }

    fun initSessionFromIntent(
        activity: Activity,
        intent: Intent?,
        branchReferralInitListener: Branch.BranchReferralInitListener
    ) {
        // The activity's intent is replaced before the session is re-initialised with it; a null
        // intent clears it.
        activity.intent = intent
        // reInit restarts the session using the intent that was just set on the activity.
        val branch = Branch.sessionBuilder(activity)
        branch.withCallback(branchReferralInitListener).reInit()
    }

    fun initSession(activity: Activity, branchReferralInitListener: Branch.BranchReferralInitListener) {
        // Uses the activity's current intent data, which is null when the activity has no intent
        // or the intent has no data.
        Branch.sessionBuilder(activity)
            .withCallback(branchReferralInitListener)
            .withData(activity.intent?.data)
            .init()
    }

}
