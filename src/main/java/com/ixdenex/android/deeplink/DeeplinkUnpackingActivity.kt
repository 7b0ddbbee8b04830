/*
 * Turns an incoming link into a final intent and routes it without any screen transition. On start
 * and on each new intent, it first stores the device id from the injected provider and passes it
 * to the analytics handlers. It then asks the analytics agent to handle the link and suspends
 * until the callback arrives. Any referring params are written into the intent's data by
 * applyBranchParams. routeIntent then either returns the intent to the caller as RESULT_OK or
 * opens MainLandingActivity, and finishes the activity in both cases.
 */
package com.ixdenex.android.deeplink

import analytics.Analytics
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.getWriteEditor
import com.ixdenex.android.app.data.util.isUserLoggedIn
import com.ixdenex.android.app.model.analytics.SuspendStringProvider
import com.ixdenex.android.app.ui.screen.navigation.MainLandingActivity
import dagger.hilt.android.AndroidEntryPoint
import app.deeplink.DeepLinkManager
import io.branch.referral.Branch
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import logging.Logger
import org.json.JSONObject

@AndroidEntryPoint(androidx.appcompat.app.AppCompatActivity::class)
class DeeplinkUnpackingActivity : Hilt_DeeplinkUnpackingActivity() {

    /**
     * The extra check comes first, so an intent with both the extra and a VIEW action counts as
     * InsideApp. Any other intent counts as Splash.
     */
    private enum class IncomingSource {
        Splash,
        OutsideApp,
        InsideApp;

        companion object {
            fun resolveSource(intent: Intent): IncomingSource {
                return when {
                    intent.hasExtra("branch_force_new_session") -> InsideApp
                    intent.action == Intent.ACTION_VIEW -> OutsideApp
                    else -> Splash
                }.also {
                    Logger.e("IncomingSource: $it")
                }
            }
        }
    }

    /**
     * Lives on the activity, not per call, so it persists across callbacks and across
     * resolveReferringIntent calls.
     */
    private var retryPending: Boolean = false

    @Inject
    lateinit var deviceIdProviderProvider: SuspendStringProvider

    private fun applyBranchParams(params: JSONObject, intent: Intent): Intent {
        if (params.has("\$canonical_identifier")) {
            val canonicalIdentifier = params.getString("\$canonical_identifier")
            val scheme = getString(R.string.scheme_deeplink)
            val newUri = scheme.let { scheme ->
                Uri.parse("${scheme}://$canonicalIdentifier")
            }
            intent.data = newUri
        } else if (params.has("\$fallback_url")) {
            // The value must be a String, or the cast throws ClassCastException.
            val canonicalIdentifier = params["\$fallback_url"]
            intent.data = Uri.parse(canonicalIdentifier as String)
        } else if (params.has("+non_branch_link")) {
            intent.data = Uri.parse(params.getString("+non_branch_link"))
        } else if (intent.hasExtra("branch") && intent.data == null) {
            val canonicalIdentifier = intent.getStringExtra("branch")
            intent.data = Uri.parse(canonicalIdentifier)
        }
        return intent
    }

    /**
     * Runs on the IO dispatcher. The id is saved with apply, which writes asynchronously.
     * onUserIdentified(null) is called only when no user is logged in.
     */
    private suspend fun fetchDeviceId() {
        withContext(Dispatchers.IO) {
            val adid = deviceIdProviderProvider.fetchValue()
            getWriteEditor().putString("adid", adid).apply()
            Analytics.getUserIdentityHandlers().onAdIdChanged(adid)
            if (!isUserLoggedIn()) Analytics.getUserIdentityHandlers().onUserIdentified(null)
        }
    }

    /**
     * Only the first callback that gets past the -113 check resumes the coroutine. Because of the
     * resumed flag, later callbacks cannot resume it a second time.
     */
    private suspend fun resolveReferringIntent(intent: Intent): Intent? =
        suspendCoroutine { cont ->
            var resumed = false
            Analytics.getAgent().handleDeepLink(this, null, true, object :
                DeepLinkManager.ReferringParamsCallback {
                override fun onReferringParams(referringParams: JSONObject?, errorCode: Int?) {
                    // Error -113 is skipped when it repeats while a retry is already pending
                    val requestInProgress = errorCode == -113
                    if (requestInProgress && retryPending) {
                        return
                    }
                    // Trace: a first -113 sets retryPending to true and resumes. A second -113
                    // returns at the check above. Any other code, including null, clears the flag.
                    retryPending = requestInProgress
                    if (resumed) return
                    resumed = true
                    val result = referringParams?.let {
                        applyBranchParams(it, intent)
                    }
                    cont.resume(result)
                }
            })
        }

    /**
     * Passes the new intent with false and has no -113 handling. Whatever arrives in the first
     * callback is used.
     */
    private suspend fun resolveBranchIntent(intent: Intent): Intent? =
        suspendCoroutine { cont ->
            var resumed = false
            Analytics.getAgent().handleDeepLink(
                this,
                intent,
                false,
                object : DeepLinkManager.ReferringParamsCallback {
                    override fun onReferringParams(referringParams: JSONObject?, errorCode: Int?) {
                        if (resumed) return
                        resumed = true
                        val result = referringParams?.let {
                            applyBranchParams(it, intent)
                        }
                        cont.resume(result)
                    }
                }
            )
        }

    private fun routeIntent(intent: Intent?) {
        // The source comes from the activity's intent property, not from the parameter.
        when (IncomingSource.resolveSource(this.intent)) {
            IncomingSource.Splash,
            IncomingSource.InsideApp -> setResult(RESULT_OK, intent)
            IncomingSource.OutsideApp -> {
                // Falls back to the activity's intent when no resolved intent was given.
                val safeIntent = intent ?: this.intent
                val mainActivityIntent = Intent(this, MainLandingActivity::class.java).apply {
                    safeIntent.extras?.let { putExtras(it) }
                    safeIntent.data?.let { data = it }
                }
                startActivity(mainActivityIntent)
            }
        }
        // Every branch ends here with no animation and closes the activity.
        overridePendingTransition(0, 0)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Locks the screen to portrait on every API level except 26.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        // Splash sets no layout.
        when (IncomingSource.resolveSource(intent)) {
            IncomingSource.OutsideApp -> setContentView(R.layout.screen_branch_empty)
            IncomingSource.InsideApp -> setContentView(R.layout.screen_branch)
            else -> {}
        }
    }

    override fun onStart() {
        super.onStart()
        // Called before each deep link is handled.
        Branch.expectDelayedSessionInitialization(true)
        lifecycleScope.launch {
            // The Unit result is discarded; the only effect is that the device id is stored before
            // the link is resolved.
            val intent = fetchDeviceId().let {
                this@DeeplinkUnpackingActivity.intent
            }
            val processedIntent = resolveReferringIntent(intent)
            // A null result, meaning no referring params, falls back to the unchanged original
            // intent.
            routeIntent(processedIntent ?: this@DeeplinkUnpackingActivity.intent)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        Branch.expectDelayedSessionInitialization(true)
        lifecycleScope.launch {
            fetchDeviceId()
            val processedIntent = resolveBranchIntent(intent)
            routeIntent(processedIntent ?: intent)
        }
    }

    /**
     * Back does nothing, so the screen closes only through routeIntent.
     */
    override fun onBackPressed() {
        // Ignore back event
    }

    override fun onPause() {
        super.onPause()
        overridePendingTransition(0, 0)
    }
}
