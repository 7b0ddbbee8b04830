/*
 * Declares the contract for deep-link handling, share links, user registration, device id, remote
 * config, location and event flushing, with callback interfaces for asynchronous results.
 */
package app.deeplink

import android.app.Activity
import android.content.Context
import android.content.Intent
import app.experiment.ExperimentValue
import org.json.JSONObject

interface DeepLinkManager {
    fun init(context: Context)
    fun handleDeepLink(activity: Activity, intent: Intent?, sessionOnly: Boolean, callback: ReferringParamsCallback?)
    fun registerUser(pushToken: String?)
    fun getDeviceId(): String?
    fun resumeSession()
    fun createShareLink(link: String, callback: LinkCreatedCallback?)
    fun getRemoteConfig(key: String): ExperimentValue
    fun setLocation(longitude: Double?, latitude: Double?)
    fun buildDeepLinkIntent(url: String): Intent?
    fun flushEvents()

    /**
     * Receives the referring parameters and an error code, and either may be null.
     */
    interface ReferringParamsCallback {
        fun onReferringParams(referringParams: JSONObject?, errorCode: Int?)
    }

    /**
     * Receives the created link or an error message.
     */
    interface LinkCreatedCallback {
        fun onLinkCreated(url: String?, error: String?)
    }
}
