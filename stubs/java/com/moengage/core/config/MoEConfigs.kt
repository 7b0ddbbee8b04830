// Stand-in for MoEngage core SDK config classes (moe-android-sdk is not served): plain holders of the values given.
package com.moengage.core.config

/** Notification icons; -1 means none. */
data class NotificationConfig(val smallIcon: Int, val largeIcon: Int)

/** Huawei Push Kit token registration by the SDK. */
data class PushKitConfig(val isPushEnabled: Boolean)

/** Geofence tracking. */
data class GeofenceConfig(val isGeofenceEnabled: Boolean)

/** Placeholder images of the cards inbox (-1: the cards UI's own) and its pull-to-refresh. */
data class CardConfig(
    val cardPlaceHolderImage: Int,
    val inboxEmptyImage: Int,
    val isSwipeRefreshEnabled: Boolean = true
)

/** FCM token registration by the SDK (false: the app passes the token itself). */
data class FcmConfig(val isRegistrationEnabled: Boolean)
