// Stand-in for the MoEngage core SDK's token-update hook (moe-android-sdk is not served), under the name its callers use: a new push token is recorded on the workspace (no MoEngage server to send it to).
package com.moengage.core.internal

import android.content.Context
import com.moengage.core.internal.model.PushTokenType
import com.moengage.core.internal.model.SdkInstance

object ChannelOrderBy {
    fun onTokenUpdated(context: Context, sdkInstance: SdkInstance, tokenType: PushTokenType) {
        sdkInstance.logger.log { "ChannelOrderBy onTokenUpdated() : $tokenType" }
        sdkInstance.userStore.let { synchronized(it) { it.updatedTokenTypes.add(tokenType) } }
    }
}
