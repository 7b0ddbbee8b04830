package com.ixdenex.android.app.data.interactors.analytics.platforms

import app.analytics.EventTracker
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.ixdenex.android.R
import com.ixdenex.android.app.util.AppInfo
import com.ixdenex.android.deeplink.DeeplinkUnpackingActivity
import events.CustomEvent
import identity.IdentityHandler
import io.branch.indexing.BranchUniversalObject
import io.branch.referral.Branch
import io.branch.referral.util.LinkProperties

class BranchPlatform(private val appContext: Context) : EventTracker, IdentityHandler {

    companion object {}

    init {
        // Run only in dev builds, and always before Branch.S(appContext).
        if (AppInfo.getInstance().isDevBuild) {
            Branch.F()
            Branch.G()
        }
        Branch.S(appContext)
    }

    override fun setIdentity(identity: String?) {
        // A non-null identity goes to M0; a null identity goes to z0.
        identity?.run {
            Branch.S(appContext).M0(identity)
        } ?: Branch.S(appContext).z0()
    }

    override fun setDeviceId(deviceId: String?) {
        Branch.Z().T0(
            "\$amplitude_device_id",
            deviceId ?: ""
        )
    }

    fun createDeeplinkIntent(context: Context, url: String): Intent {
        val intent = Intent(context, DeeplinkUnpackingActivity::class.java)
        intent.putExtra("branch", url)
        // The raw url is passed twice: as the "branch" extra and as the intent data.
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
        buo.i(url)
        val fallbackUrl = "https://${context.getString(R.string.scheme_web_domain)}/$url"

        val lp = LinkProperties()
        lp.controlParams.put("\$fallback_url", fallbackUrl)
        buo.b(context, lp, listener)
    }

    override fun trackEvent(name: String, properties: Map<String, Any?>) {
        val branchEvent = CustomEvent(name)

        // Arrays are joined with commas (arrayOf("a", "b") gives "a,b"). Other values use
        // toString(), so a List gives "[a, b]" and null gives "null".
        for (key in properties.keys) {
            if (properties[key] is Array<*>) {
                branchEvent.addProperty(key, (properties[key] as Array<*>).joinToString(","))
            } else {
                branchEvent.addProperty(key, properties[key].toString())
            }
        }
        branchEvent.setLabel(name)

        // Pass all event data into the event tracker
        branchEvent.log(appContext)
    }

    fun initSessionFromIntent(
        activity: Activity,
        intent: Intent?,
        branchReferralInitListener: Branch.BranchReferralInitListener
    ) {
        // The activity's intent is replaced before J0 is called with it; a null intent clears it.
        activity.intent = intent
        val branch = Branch.J0(activity)
        branch.d(branchReferralInitListener).c()
    }

    fun initSession(activity: Activity, branchReferralInitListener: Branch.BranchReferralInitListener) {
        Branch.J0(activity)
            .d(branchReferralInitListener)
            .e(activity.intent?.data)
            .a()
    }

}
