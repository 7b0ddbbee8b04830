package com.ixdenex.android.app.data.interactors.analytics.platforms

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
import dates.parseLocalDateOrNull
import dates.toDate
import identity.IdentityHandler
import logging.Logger
import org.json.JSONArray
import sdkconfig.AccountMetaConfig
import sdkconfig.CrashLogConfig
import sdkconfig.InAppConfig
import sdkconfig.PlaceholderConfig
import sdkconfig.PushResourceConfig

class MoEngagePlatform(private val appContext: Context) : EventTracker, IdentityHandler, AnalyticsTracker {

    init {
        // Only coarse location is checked; the result is handed to AccountMetaConfig.
        val hasLocPermission = ContextCompat.checkSelfPermission(
            appContext,
            Manifest.permission.ACCESS_COARSE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
        // True only for the "huawei" flavor.
        val monitorSdkInitialisation = BuildConfig.FLAVOR == "huawei"
        val crashLogConfig = CrashLogConfig(monitorSdkInitialisation)

        val pushResourceConfig = PushResourceConfig(-1, R.drawable.img_news_no_activities)
        val accountMetaConfig = AccountMetaConfig(hasLocPermission)
        val placeholders = PlaceholderConfig(R.drawable.ic_search_empty, R.drawable.ic_search_empty)
        val inAppConfig = InAppConfig(false)

        // appContext must be an Application, or the cast throws ClassCastException.
        MoEngage.Builder(appContext as Application, appContext.getString(R.string.maid))
            .f(crashLogConfig)
            .b(pushResourceConfig)
            .d(accountMetaConfig)
            .e(placeholders)
            .c(inAppConfig)
            .a().also { MoEngage.b.b(it) }

        com.moengage.core.b_2.a(appContext)
    }

    /**
     * Exact, case-sensitive match: "Male", "" or any other value maps to OTHER.
     */
    private fun toUserGender(gender: String): UserGender = when (gender) {
        "male" -> UserGender.MALE
        "female"-> UserGender.FEMALE
        else -> UserGender.OTHER
    }

    /**
     * Returns true when the key was handled here, so trackAttributes does not also send it as a
     * generic attribute. Values for these keys must be Strings or the cast throws. An unparseable
     * birthday still returns true, so the raw string is never sent.
     */
    private fun applyReservedAttribute(key: String, value: Any?): Boolean {
        if (value == null) return false
        when (key) {
            "display_name" -> MoEAnalyticsHelper.v(
                appContext,
                value as String,
            )
            "gender" -> MoEAnalyticsHelper.also { moe ->
                moe.i(
                    appContext,
                    toUserGender(value as String)
                )
                moe.i(
                    appContext,
                    toUserGender(value as String)
                )
            }
            "email" -> MoEAnalyticsHelper.f(appContext, value as String)
            "birthday" -> parseLocalDateOrNull(value as String)
                ?.toDate()
                ?.run { MoEAnalyticsHelper.e(appContext, this) }
            else -> return false
        }
        return true
    }

    override fun setIdentity(identity: String?) {
        if (identity == null) com.moengage.core.a_2.a.e(appContext)
        else MoEAnalyticsHelper.o(appContext, identity)
    }

    override fun setDeviceId(deviceId: String?) {
        // A null id is ignored; otherwise it is stored as the user attribute "moe_anonymous_id".
        if (deviceId == null) return
        MoEAnalyticsHelper.r(appContext, "moe_anonymous_id", deviceId)
    }

    override fun trackAttribute(property: Pair<String, Any?>) {
        // Null values are dropped.
        property.second?.run {
            MoEAnalyticsHelper.r(appContext, property.first, this)
        }
    }

    override fun trackAttributes(properties: Map<String, Any?>) {
        val jsonAttr = properties.toJsonObject()
        Logger.e("[MoEngage][Attribute] ${jsonAttr}")
        // Reserved keys are applied first. Only unhandled keys with non-null values fall through
        // to generic attributes.
        properties.keys.forEach { key ->
            if (!applyReservedAttribute(key, properties[key]))
                properties[key]?.run { MoEAnalyticsHelper.r(appContext, key, this) }
        }
    }

    override fun trackEvent(name: String, properties: Map<String, Any?>) {
        val moProperties = Properties()
        properties.keys.forEach { key ->
            when (val p = properties[key]) {
                is List<*> -> moProperties.b(key, JSONArray(p))
                else -> moProperties.b(key, p)
            }
        }
        moProperties.h()
        MoEAnalyticsHelper.x(appContext, name, moProperties)
    }

    fun initInApp(context: Context) {
        MoEInAppHelper.b.a().d(context)
    }

    fun setPushToken(context: Context, token: String) {
        // MoEngage push setup
        val pushHelper = MoEFireBaseHelper.b
        pushHelper.a()
            .e(context, token)
    }

    fun trackAppVersion(context: Context) {
        try {
            val packageInfo =
                context.packageManager.getPackageInfo(context.packageName, 0)
            val version: String? = packageInfo.versionName
            val installedVersion =
                AppPreferences.getInstance().getPreferences().getString("installed_app_version", null)
            // With no stored version, matching install and update times mean the app was never
            // updated (INSTALL). Otherwise it was updated before this version was first recorded
            // (UPDATE).
            if (installedVersion == null) {
                if (packageInfo.lastUpdateTime == packageInfo.firstInstallTime)
                    MoEAnalyticsHelper.c(context, AppStatus.INSTALL)
                else
                    MoEAnalyticsHelper.c(context, AppStatus.UPDATE)
            } else if (version != installedVersion)
                MoEAnalyticsHelper.c(context, AppStatus.UPDATE)
            // Overwritten on every successful call. A null versionName stored here makes the next
            // call take the no-stored-version path again.
            AppPreferences.getInstance().newEditor()
                .putString("installed_app_version", version)
                .apply()
        } catch (e: Throwable) {
            // Any failure, including a missing package, is recorded and swallowed. The stored
            // version is then left unchanged.
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    fun setUserLocation(latitude: Double, longitude: Double) {
        // NaN coordinates are dropped. Infinite or out-of-range values are still passed through.
        if (latitude.isNaN() || longitude.isNaN()) return
        MoEAnalyticsHelper.l(appContext, latitude, longitude)
    }

}
