// Stand-in for MoEngage's push module helper (moe-android-sdk is not served): tells MoEngage payloads apart by their "push_from" key and keeps the payloads it is handed (no notification rendering).
package com.moengage.pushbase

import android.content.Context

class MoEPushHelper private constructor() {

    private val payloads = ArrayList<Map<String, String>>()

    fun isFromMoEngagePlatform(pushPayload: Map<String, String>): Boolean =
        pushPayload["push_from"] == "moengage"

    fun isSilentPush(pushPayload: Map<String, String>): Boolean =
        pushPayload["gcm_notificationType"] == "gcm_silentNotification"

    fun handlePushPayload(context: Context, pushPayload: Map<String, String>) {
        synchronized(payloads) { payloads.add(HashMap(pushPayload)) }
    }

    fun getHandledPayloads(): List<Map<String, String>> = synchronized(payloads) { ArrayList(payloads) }

    companion object {
        private val sharedInstance by lazy { MoEPushHelper() }

        @JvmStatic
        fun getInstance(): MoEPushHelper = sharedInstance
    }
}
