// Stand-in for MoEngage's FCM module helper (moe-android-sdk is not served): keeps the push token; a MoEngage payload goes to MoEPushHelper.
package com.moengage.firebase

import android.content.Context
import com.moengage.core.internal.SdkInstanceManager
import com.moengage.pushbase.MoEPushHelper

class MoEFireBaseHelper private constructor() {

    fun passPushToken(context: Context, token: String) {
        SdkInstanceManager.getInstance()?.userStore?.let { synchronized(it) { it.pushToken = token } }
    }

    fun passPushPayload(context: Context, payload: Map<String, String>) {
        MoEPushHelper.getInstance().handlePushPayload(context, payload)
    }

    companion object {
        private val sharedInstance by lazy { MoEFireBaseHelper() }

        @JvmStatic
        fun getInstance(): MoEFireBaseHelper = sharedInstance
    }
}
