/*
 * Implements DebugInfoProvider by suspending the caller until the push-token callback fires. It
 * then builds a DebugInfo from stored preferences, app version info, Build constants, the default
 * locale and the network type. Stored values that are null or empty are normalized to "".
 */
package com.ixdenex.android.app.data.interactors.system

import android.content.Context
import android.os.Build
import android.text.TextUtils
import analytics.Analytics
import app.messaging.FcmTokenProvider
import com.ixdenex.android.R
import com.ixdenex.android.app.util.AppInfo
import com.ixdenex.android.app.util.DeviceUtils
import com.ixdenex.android.domain.entity.system.AppBuild
import com.ixdenex.android.domain.entity.system.Auth
import com.ixdenex.android.domain.entity.system.DebugInfo
import com.ixdenex.android.domain.entity.system.Device
import com.ixdenex.android.domain.usecase.util.DebugInfoProvider
import preferences.PreferenceStore
import java.util.Locale
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * An implementation of [DebugInfoProvider] that fetches user debug info from [PreferenceStore]
 *
 */
class PrefsGetDebugInfo(
    private val context: Context,
    private val preferences: PreferenceStore,
    private val messagingServiceTokenRetriever: FcmTokenProvider
) : DebugInfoProvider {

    /**
     * The coroutine resumes only when requestToken invokes its callback or something before it
     * throws.
     */
    override suspend fun fetchDebugInfo() = suspendCoroutine<DebugInfo> { continuation ->
        try {
            val auth = Auth().apply {
                userAuthKey = preferences.getString("user_token")
                // TextUtils.isEmpty is also true for null, so a missing stored token becomes "".
                if (TextUtils.isEmpty(userAuthKey)) {
                    userAuthKey = ""
                }
            }
            // The try only covers throws that happen before requestToken returns, so an error
            // raised inside a later callback does not reach resumeWithException.
            messagingServiceTokenRetriever.requestToken {
                auth.pushNotificationKey = it

                val appBuild = AppBuild().apply {
                    applicationName = context.getString(R.string.app_name)
                    applicationVersionNumber = AppInfo.getInstance().versionName
                    // versionCode is numeric, so it is converted to text for AppBuild.
                    applicationBuildVersionNumber = AppInfo.getInstance().versionCode.toString()
                }
                val device = Device()
                device.apply {
                    advertisingId = preferences.getString("adid")
                    if (TextUtils.isEmpty(advertisingId)) {
                        advertisingId = ""
                    }
                    deviceId = Analytics.getAgent().getDeviceId()
                    manufacturer = Build.MANUFACTURER
                    model = Build.MODEL
                    systemVersion = Build.VERSION.RELEASE
                    language = Locale.getDefault().language
                    country = Locale.getDefault().country
                    networkClass = DeviceUtils.getNetworkType(context)
                }

                val debugInfo = DebugInfo(appBuild, auth, device, AppInfo.getInstance().versionName)
                // A continuation can be resumed only once, so a second callback invocation would
                // throw IllegalStateException.
                continuation.resume(debugInfo)
            }
        } catch (t: Throwable) {
            // Errors from reading preferences or requesting the token are rethrown to the caller
            // of fetchDebugInfo.
            continuation.resumeWithException(t)
        }
    }
}
