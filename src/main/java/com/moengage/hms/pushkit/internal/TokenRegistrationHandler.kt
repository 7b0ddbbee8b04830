/*
 * Fetches the Push Kit token and passes it to listeners and SDK instances. checkAndRegister
 * filters by device maker and by whether any instance enables Push Kit. It then runs
 * registerForPush on the background executor, which checks service availability, reads the app id
 * from the AGConnect options and requests the token. A non-blank token goes to onTokenReceived.
 */
package com.moengage.hms.pushkit.internal

import android.annotation.SuppressLint
import android.content.Context
import com.huawei.agconnect.AGConnectOptionsBuilder
import com.huawei.hms.aaid.HmsInstanceId
import com.moengage.core.internal.SdkInstanceManager
import com.moengage.core.internal.global.GlobalResources
import com.moengage.pushbase.internal.notifyTokenAvailable
import com.moengage.pushbase.model.PushService
import com.moengage.core.internal.logger.Logger
import com.moengage.core.internal.model.SdkInstance

internal object TokenRegistrationHandler {

    private const val TAG = "PushKit_4.3.0_TokenRegistrationHandler"

    fun checkAndRegister(context: Context) {
        if (!isHuaweiDevice()) return

        // check for the presence of enabled sdk-instances
        if (!hasPushEnabledInstance(SdkInstanceManager.getSdkInstances())) return

        val registerTask = Runnable {
            registerForPush(context)
        }
        GlobalResources.backgroundExecutor.execute(registerTask)
    }

    @SuppressLint("PrivateApi")
    fun getEMUIVersion(): String {
        var version = ""
        try {
            // Reaches the SystemProperties class by reflection. Any failure, such as a missing
            // class or method, is logged and leaves the result as an empty string.
            val classLoader: ClassLoader = Any().javaClass.classLoader ?: return ""
            val systemProperties: Class<*> = classLoader.loadClass("android.os.SystemProperties")
            //Parameter types
            val paramTypes = arrayOfNulls<Class<*>>(1)
            paramTypes[0] = String::class.java
            val get = systemProperties.getMethod("get", *paramTypes)
            val params = arrayOfNulls<Any>(1)
            params[0] = "ro.build.version.emui"
            // get is a static method, so reflection ignores the first argument passed to invoke.
            version = get.invoke(systemProperties, *params) as String
            Logger.print { "$TAG getEMUIVersion() : Version: $version" }
        } catch (e: Exception) {
            Logger.print(1, e) { "$TAG getEMUIVersion() : " }
        }
        return version
    }

    private fun registerForPush(context: Context) {
        // only logs the EMUI version, the result is not used
        getEMUIVersion()

        val isHMSAvailable = isHuaweiMobileServicesAvailable(context)
        if (!isHMSAvailable) return

        val agconnectServiceOptions = AGConnectOptionsBuilder().build(context)
        val appId = agconnectServiceOptions.getString("client/app_id")
        if (appId.isNullOrBlank()) {
            Logger.print(3) { "$TAG registerForPush() : HMS app-id is null" }
            return
        }

        val instanceId = HmsInstanceId.getInstance(context)
        // Only a non-blank token is passed on. A null or blank result ends registration without a
        // log entry.
        val pushToken = instanceId.getToken(appId, "HCM")

        if (!pushToken.isNullOrBlank()) {
            onTokenReceived(context, pushToken)
        }
    }

    fun onTokenReceived(context: Context, token: String) {
        // Listeners hear about the token before any instance stores it, and they hear it even when
        // no instance has Push Kit enabled.
        notifyTokenAvailable(
            token,
            PushService.PUSH_KIT,
            Shared.tokenListeners
        )
        val sdkInstances = SdkInstanceManager.getSdkInstances()
        // Each enabled instance gets its own controller, which runs its own storage, blank and
        // device checks.
        sdkInstances.values.forEach { sdkInstance ->
            if (sdkInstance.initConfig.pushConfig.pushKitConfig.isPushEnabled) {
                val controller = PushTokenManager.getPushKitController(sdkInstance)
                controller.processPushToken(context, token)
            }
        }
    }

    /**
     * Returns true at the first instance with Push Kit enabled. An empty map gives false.
     */
    private fun hasPushEnabledInstance(sdkInstances: Map<String, SdkInstance>): Boolean {
        sdkInstances.values.forEach { sdkInstance ->
            val rConfig = sdkInstance.initConfig
            if (rConfig.pushConfig.pushKitConfig.isPushEnabled) {
                return true
            }
        }
        return false
    }
}
