/*
 * Sets up the MoEngage SDK and translates the app's identity, attribute and event calls into
 * MoEngage helper calls. The constructor builds the SDK configuration once, including a geofence
 * setting that depends on whether location permission is held at that moment, then initialises the
 * default instance and ad ID tracking. Attribute keys that MoEngage has dedicated setters for are
 * routed to those setters, and all other keys become generic user attributes. Extra helpers show
 * in-app messages, pass push tokens, report whether the app was installed or updated, and set the
 * user location.
 */
package com.ixdenex.android.app.data.interactors.analytics.platforms

import javax.inject.Inject
import javax.inject.Singleton
import dagger.hilt.android.qualifiers.ApplicationContext

import app.analytics.EventTracker
import android.Manifest
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import app.analytics3.AnalyticsTracker
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.ixdenex.android.BuildConfig
import com.ixdenex.android.R
import com.ixdenex.android.app.util.AppPreferences
import com.ixdenex.android.app.util.toJsonObject
import com.moengage.core.MoEngage
import com.moengage.core.Properties
import com.moengage.core.analytics.MoEAnalyticsHelper
import com.moengage.core.model.AppStatus
import com.moengage.core.model.UserGender
import com.moengage.firebase.MoEFireBaseHelper
import com.moengage.inapp.MoEInAppHelper
import app.util2.parseLocalDateOrNull
import app.util2.toDate
import identity.IdentityHandler
import logging.Logger
import org.json.JSONArray
import com.moengage.core.config.GeofenceConfig
import com.moengage.core.config.PushKitConfig
import com.moengage.core.config.FcmConfig
import com.moengage.core.config.CardConfig
import com.moengage.core.config.NotificationConfig

@Singleton
class MoEngagePlatform @Inject constructor(@ApplicationContext private val appContext: Context) : EventTracker, IdentityHandler, AnalyticsTracker {

    init {
        // The permission is checked only once, when the singleton is built, so granting it later
        // does not change the geofence config.
        val hasLocPermission = ContextCompat.checkSelfPermission(
            appContext,
            Manifest.permission.ACCESS_COARSE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
        // True only for the "huawei" build flavour, and passed to PushKitConfig.
        val monitorSdkInitialisation = BuildConfig.FLAVOR == "huawei"
        val crashLogConfig = PushKitConfig(monitorSdkInitialisation)

        val pushResourceConfig = NotificationConfig(-1, R.drawable.img_news_no_activities)
        val accountMetaConfig = GeofenceConfig(hasLocPermission)
        val placeholders = CardConfig(R.drawable.ic_search_empty, R.drawable.ic_search_empty)
        val inAppConfig = FcmConfig(false)

        // The cast requires appContext to be the Application. The built config becomes the default
        // MoEngage instance.
        MoEngage.Builder(appContext as Application, appContext.getString(R.string.maid))
            .configurePushKit(crashLogConfig)
            .configureNotificationMetaData(pushResourceConfig)
            .configureGeofence(accountMetaConfig)
            .configureCards(placeholders)
            .configureFcm(inAppConfig)
            .build().also { MoEngage.initialiseDefaultInstance(it) }

        com.moengage.core.enableAdIdTracking(appContext)
    }

    /**
     * Matching is exact and case-sensitive, so "Male" or an empty string maps to OTHER.
     */
    private fun toUserGender(gender: String): UserGender = when (gender) {
        "male" -> UserGender.MALE
        "female"-> UserGender.FEMALE
        else -> UserGender.OTHER
    }

    /**
     * Returns true when a dedicated setter owns the key, which tells trackAttributes not to send
     * it again as a generic attribute. A null value returns false, and the caller then skips it as
     * well. A non-String value for a reserved key throws ClassCastException.
     */
    private fun applyReservedAttribute(key: String, value: Any?): Boolean {
        if (value == null) return false
        when (key) {
            "display_name" -> MoEAnalyticsHelper.setUserName(
                appContext,
                value as String,
            )
            "gender" -> MoEAnalyticsHelper.also { moe ->
                moe.setGender(
                    appContext,
                    toUserGender(value as String)
                )
                moe.setGender(
                    appContext,
                    toUserGender(value as String)
                )
            }
            "email" -> MoEAnalyticsHelper.setEmailId(appContext, value as String)
            "birthday" -> (value as String).parseLocalDateOrNull()
                ?.toDate()
                ?.run { MoEAnalyticsHelper.setBirthDate(appContext, this) }
            else -> return false
        }
        return true
    }

    override fun setIdentity(identity: String?) {
        // A null identity logs the user out; any other value becomes the unique ID.
        if (identity == null) com.moengage.core.MoECoreHelper.logoutUser(appContext)
        else MoEAnalyticsHelper.setUniqueId(appContext, identity)
    }

    override fun setDeviceId(deviceId: String?) {
        if (deviceId == null) return
        MoEAnalyticsHelper.setUserAttribute(appContext, "moe_anonymous_id", deviceId)
    }

    override fun trackAttribute(property: Pair<String, Any?>) {
        // Null values are ignored rather than sent.
        property.second?.run {
            MoEAnalyticsHelper.setUserAttribute(appContext, property.first, this)
        }
    }

    override fun trackAttributes(properties: Map<String, Any?>) {
        val jsonAttr = properties.toJsonObject()
        Logger.e("[MoEngage][Attribute] ${jsonAttr}")
        // Each key is offered to applyReservedAttribute first. Only keys it does not handle, and
        // that have non-null values, are sent as generic attributes.
        properties.keys.forEach { key ->
            if (!applyReservedAttribute(key, properties[key]))
                properties[key]?.run { MoEAnalyticsHelper.setUserAttribute(appContext, key, this) }
        }
    }

    override fun trackEvent(name: String, properties: Map<String, Any?>) {
        val moProperties = Properties()
        properties.keys.forEach { key ->
            when (val p = properties[key]) {
                is List<*> -> moProperties.addAttribute(key, JSONArray(p))
                else -> moProperties.addAttribute(key, p)
            }
        }
        // The event is marked non-interactive before it is tracked.
        moProperties.setNonInteractive()
        MoEAnalyticsHelper.trackEvent(appContext, name, moProperties)
    }

    fun initInApp(context: Context) {
        MoEInAppHelper.getInstance().showInApp(context)
    }

    fun setPushToken(context: Context, token: String) {
        // MoEngage push setup
        val pushHelper = MoEFireBaseHelper.getInstance()
        pushHelper
            .passPushToken(context, token)
    }

    /**
     * For example, with no stored version and equal install and update times, the status is
     * INSTALL. With no stored version and different times, it is UPDATE. With a stored "1.2" and a
     * current "1.3", it is UPDATE. With matching versions, no status is sent. The current version
     * is stored on every successful call.
     */
    fun trackAppVersion(context: Context) {
        try {
            val packageInfo =
                context.packageManager.getPackageInfo(context.packageName, 0)
            val version: String? = packageInfo.versionName
            val installedVersion =
                AppPreferences.getInstance().getPreferences().getString("installed_app_version", null)
            if (installedVersion == null) {
                if (packageInfo.lastUpdateTime == packageInfo.firstInstallTime)
                    MoEAnalyticsHelper.setAppStatus(context, AppStatus.INSTALL)
                else
                    MoEAnalyticsHelper.setAppStatus(context, AppStatus.UPDATE)
            } else if (version != installedVersion)
                MoEAnalyticsHelper.setAppStatus(context, AppStatus.UPDATE)
            AppPreferences.getInstance().newEditor()
                .putString("installed_app_version", version)
                .apply()
        } catch (e: Throwable) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    fun setUserLocation(latitude: Double, longitude: Double) {
        // Coordinates that are NaN are dropped; all other values are passed to MoEngage unchanged.
        if (latitude.isNaN() || longitude.isNaN()) return
        MoEAnalyticsHelper.setLocation(appContext, latitude, longitude)
    }

}
