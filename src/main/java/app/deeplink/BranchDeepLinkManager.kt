/*
 * Implements DeepLinkManager by forwarding each call to one of the platform wrappers it is given:
 * Branch for sessions, share links and deep-link intents, MoEngage for in-app setup, push tokens,
 * app version and location, Firebase for remote config, Amplitude for the device id and Kinesis
 * for session start. It keeps no state beyond these references.
 */
package app.deeplink

import android.app.Activity
import android.content.Context
import android.content.Intent
import app.experiment.ExperimentValue
import com.ixdenex.android.app.data.interactors.analytics.platforms.AmplitudePlatform
import com.ixdenex.android.app.data.interactors.analytics.platforms.BranchPlatform
import com.ixdenex.android.app.data.interactors.analytics.platforms.FirebasePlatform
import com.ixdenex.android.app.data.interactors.analytics.platforms.KinesisPlatform
import com.ixdenex.android.app.data.interactors.analytics.platforms.MoEngagePlatform
import com.ixdenex.android.app.util.orNaN

class BranchDeepLinkManager(
    private val context: Context,
    private val amplitude: AmplitudePlatform,
    private val branch: BranchPlatform,
    private val firebase: FirebasePlatform,
    private val moengage: MoEngagePlatform,
    private val kinesis: KinesisPlatform
) : DeepLinkManager {
    override fun init(context: Context) {
        moengage.initInApp(context)
    }

    override fun handleDeepLink(
        activity: Activity,
        intent: Intent?,
        sessionOnly: Boolean,
        callback: DeepLinkManager.ReferringParamsCallback?
    ) {
        // With sessionOnly set, the intent is ignored, and both paths hand the callback Branch's
        // response and the error code, which is null when there is no error.
        if (sessionOnly) {
            branch.initSession(activity) { response, error -> callback?.onReferringParams(response, error?.errorCode) }
        } else {
            branch.initSessionFromIntent(activity, intent) { response, error -> callback?.onReferringParams(response, error?.errorCode) }
        }
    }

    override fun registerUser(pushToken: String?) {
        // A null token skips registration.
        pushToken?.let {
            moengage.setPushToken(context, it)
        }
    }

    override fun getDeviceId(): String? = amplitude.getDeviceId2()

    override fun resumeSession() {
        moengage.trackAppVersion(context)
    }

    override fun createShareLink(url: String, callback: DeepLinkManager.LinkCreatedCallback?) {
        // The lambda's url is the generated link; it shadows the parameter and reaches the
        // callback along with any error message.
        branch.generateShareLink(context, url) { url, error ->
            callback?.onLinkCreated(url, error?.message)
        }
    }

    override fun getRemoteConfig(key: String): ExperimentValue = firebase.getConfigValue(key)

    override fun setLocation(longitude: Double?, latitude: Double?) {
        // The arguments go in latitude-then-longitude order, the reverse of this method's
        // parameters.
        moengage.setUserLocation(latitude.orNaN(), longitude.orNaN())
    }

    override fun buildDeepLinkIntent(url: String): Intent? {
        return branch.createDeeplinkIntent(context, url)
    }

    override fun flushEvents() {
        kinesis.startSession()
    }
}
