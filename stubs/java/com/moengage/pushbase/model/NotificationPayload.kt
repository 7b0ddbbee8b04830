// Stand-in for MoEngage's push NotificationPayload (moe-android-sdk pushbase is not served): a received push's data.
package com.moengage.pushbase.model

import android.os.Bundle

class NotificationPayload(val payload: Bundle) {
    val campaignId: String get() = payload.getString("gcm_campaign_id", "")
}
