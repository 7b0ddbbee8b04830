package com.ixdenex.android.api.domain.pojo

import com.ixdenex.android.domain.entity.social.device.ProfileAttributes

/**
 * Turns the flat domain attributes into the nested request shape, with app, device and user groups
 * under one attributes object.
 */
fun ProfileAttributes.convert(): ACProfileAttributes {
    val deviceId = this.deviceId
    // Only the app version name goes into the app group.
    val appAttributes = ACAppAttributes(
        this.appVersionName
    )
    val deviceAttributes = ACDeviceAttributes(
        deviceModel = this.deviceModel,
        deviceRegion = this.deviceRegion,
        deviceLocale = this.deviceLocale,
        deviceAnalyticsId = this.analyticsId,
        deviceOsVersion = this.deviceOSVerison,
        deviceMaker = this.deviceMaker
    )
    val userAttributes = ACUserAttributes(
        username = this.userName,
        userEmail = this.userEmail,
        userFollowers = this.userFollowersCount,
        userFollowing = this.userFollowingCount,
        userLastGenreUsed = this.userLastGenreUsed,
        userLastSongExported = this.userLastSongExported
    )
    val attributesStructure = ACAttributesStructure(
        appAttributes = appAttributes,
        deviceAttributes = deviceAttributes,
        userAttributes = userAttributes
    )
    return ACProfileAttributes(deviceId, attributesStructure)
}
