/*
 * Hands a push message that did not come from MoEngage to every registered listener, posting each
 * one to the main handler so it runs on the main thread.
 */
package com.moengage.hms.pushkit.internal

import com.huawei.hms.push.RemoteMessage
import com.moengage.core.internal.global.GlobalResources
import com.moengage.core.internal.logger.Logger

private const val TAG = "PushKit_4.3.0_NotifyHelper"

internal fun notifyNonMoEngagePush(remoteMessage: RemoteMessage) {
    for (listener in Shared.nonMoEngagePushListeners) {
        // notify on the main thread
        GlobalResources.mainHandler.post {
            // Each listener has its own posted task, so one that throws is logged and the rest
            // still run.
            try {
                listener.notifyNonMEPushes(remoteMessage)
            } catch (e: Exception) {
                Logger.print(1, e) { "$TAG notifyNonMoEngagePush() : " }
            }
        }
    }
}
