// Stand-in for the MoEngage Push Kit module's token store (moe-android-sdk hms-pushkit is not served): the Push Kit token per workspace in SharedPreferences, one controller per workspace.
package com.moengage.hms.pushkit.internal

import android.content.Context
import com.moengage.core.internal.model.SdkInstance

internal object PushTokenManager {
    private val controllers = HashMap<String, PushKitController>()

    @Synchronized
    fun getPushKitController(sdkInstance: SdkInstance): PushKitController =
        controllers.getOrPut(sdkInstance.instanceMeta.instanceId) { PushKitController(sdkInstance) }

    fun getPushTokenStorage(context: Context, sdkInstance: SdkInstance): PushTokenStorage =
        PushTokenStorage(context.applicationContext, sdkInstance)
}

internal class PushTokenStorage(context: Context, private val sdkInstance: SdkInstance) {
    private val preferences =
        context.getSharedPreferences("moe_pushkit_${sdkInstance.instanceMeta.instanceId}", Context.MODE_PRIVATE)

    /** Storage is usable while the workspace is enabled. */
    fun isEnabled(): Boolean = sdkInstance.remoteConfig.isAppEnabled

    fun getToken(): String = preferences.getString("push_token", "") ?: ""

    fun setToken(token: String) = preferences.edit().putString("push_token", token).apply()

    fun setTokenType(type: String) = preferences.edit().putString("push_token_type", type).apply()
}
