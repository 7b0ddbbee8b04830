// Stand-in for the MoEngage Push Kit module's listener (moe-android-sdk hms-pushkit is not served): told of pushes not sent by MoEngage.
package com.moengage.hms.pushkit.listener

import com.huawei.hms.push.RemoteMessage

fun interface NonMoEngagePushListener {
    fun notifyNonMEPushes(remoteMessage: RemoteMessage)
}
