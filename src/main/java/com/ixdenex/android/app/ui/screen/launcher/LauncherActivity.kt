/*
 * Entry activity that passes its launch intent to DeeplinkUnpackingActivity, then forwards the
 * returned extras and data to MainLandingActivity and finishes. Unpacking starts once per instance
 * from onStart and again on each onNewIntent. A launcher relaunch on top of an existing task only
 * finishes this activity.
 */
package com.ixdenex.android.app.ui.screen.launcher

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.ixdenex.android.app.ui.base.component.activity.BaseComponentActivity
import com.ixdenex.android.app.ui.screen.navigation.MainLandingActivity
import com.ixdenex.android.deeplink.DeeplinkUnpackingActivity
import com.ixdenex.android.deeplink.launch
import io.branch.referral.Branch

class LauncherActivity : BaseComponentActivity() {

    private val contract = DeeplinkUnpackingContract()
    private var unpackingStarted = false
    private val launcher = registerForActivityResult(contract) {
        goToMainLanding(it)
    }

    private fun goToMainLanding(intent: Intent?) {
        // This check runs before anything else, so tapping the app icon over a running task does
        // not start another MainLandingActivity.
        if (isRelaunch()) {
            finish()
            return
        }
        // A null result, from a non-OK unpacking, falls back to this activity's own launch intent.
        val linkIntent = intent ?: this.intent
        Intent(this, MainLandingActivity::class.java)
            .apply {
                linkIntent.extras?.let { putExtras(it) }
                linkIntent.data?.let { data = it }
            }
            .also {
                startActivity(it)
                // Zero enter and exit animations make the switch to the landing screen instant.
                overridePendingTransition(0,0)
                finish()
            }
    }

    // True when the launcher entry point was started again on top of an existing task.
    private fun isRelaunch(): Boolean {
        return (!isTaskRoot
                && intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                && intent.action?.equals(Intent.ACTION_MAIN) ?: false)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        launcher.launch(this, intent)
    }

    override fun onStart() {
        super.onStart()
        // Tells the Branch SDK that its session will be initialized later rather than
        // automatically.
        Branch.expectDelayedSessionInitialization(true)
        // onStart runs again after returning from the unpacking activity, and this flag stops a
        // second launch.
        if (!unpackingStarted) {
            unpackingStarted = true
            launcher.launch(this, intent)
        }
    }

    //Disable the back button
    override fun onBackPressed() {
    }

    class DeeplinkUnpackingContract : ActivityResultContract<Intent, Intent?>() {
        override fun createIntent(context: Context, input: Intent): Intent {
            return Intent(context, DeeplinkUnpackingActivity::class.java)
                .apply {
                    putExtras(input)
                    data = input.data
                }
        }

        override fun parseResult(resultCode: Int, intent: Intent?): Intent? {
            // Any result code other than RESULT_OK maps to null.
            if (resultCode != Activity.RESULT_OK) return null
            return intent
        }
    }
}
