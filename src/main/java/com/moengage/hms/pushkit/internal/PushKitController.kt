/*
 * Stores a Push Kit token for one SDK instance when it differs from the saved one, then tells the
 * core channel logic that an OEM token changed. The enabled, blank and device checks run outside
 * the lock, while the compare and write run inside it.
 */
package com.moengage.hms.pushkit.internal

import android.content.Context
import com.moengage.core.internal.ChannelOrderBy
import com.moengage.core.internal.model.PushTokenType
import com.moengage.core.internal.model.SdkInstance

internal class PushKitController(private val sdkInstance: SdkInstance) {

    private val tag = "PushKit_4.3.0_PushKitController"

    /**
     * Guards the read, compare and write of the stored token, so two concurrent calls on this
     * controller cannot both see the old token and both report an update.
     */
    private val lock = Any()

    fun processPushToken(context: Context, token: String) {
        if (!PushTokenManager.getPushTokenStorage(context, sdkInstance).isEnabled())
            return
        if(token.isBlank())
            return
        if (!isHuaweiDevice()) {
            sdkInstance.logger.log(2, message = { "$tag processPushToken() : Not a Huawei device, rejecting." })
            return
        }
        synchronized(lock) {
            if (token.isBlank()) {
                return
            }
            sdkInstance.logger.log(message = { "$tag processPushToken() : Token: $token" })

            val pushTokenStorage = PushTokenManager.getPushTokenStorage(context, sdkInstance)
            val savedToken = pushTokenStorage.getToken()

            // Example: saved null and new "abc" gives true. A repeat call with "abc" then gives
            // false and changes nothing.
            val tokenUpdateRequired = token != savedToken

            sdkInstance.logger.log(message = { "$tag processPushToken() : Token Update Required: $tokenUpdateRequired \n Current Token: $token \n Saved Token: $savedToken" })

            if (tokenUpdateRequired) {
                pushTokenStorage.setToken(token)
                pushTokenStorage.setTokenType("HMS_PUSH")
                ChannelOrderBy.onTokenUpdated(context, sdkInstance, PushTokenType.OEM_TOKEN)
            }
        }
    }
}
