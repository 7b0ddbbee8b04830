/*
 * Converts domain ProfileAttributes into the nested API shape: its flat fields are split into app,
 * device and user groups, wrapped in one attributes structure and paired with the device id.
 */
package com.ixdenex.android.api.domain.pojo

import com.ixdenex.android.domain.entity.social.device.ProfileAttributes

fun ProfileAttributes.convert(): ACProfileAttributes {
    val deviceId = this.deviceId
    // Only the app version name goes into the app group, passed by position.
    val appAttributes = ACAppAttributes(
        this.appVersionName
    )
    // The analyticsId value is carried in the amplitudeId field.
    val deviceAttributes = ACDeviceAttributes(
        model = this.deviceModel,
        region = this.deviceRegion,
        locale = this.deviceLocale,
        amplitudeId = this.analyticsId,
        osVerison = this.deviceOSVerison,
        maker = this.deviceMaker
    )
    val userAttributes = ACUserAttributes(
        userName = this.userName,
        email = this.userEmail,
        followersCount = this.userFollowersCount,
        followingCount = this.userFollowingCount,
        lastGenre = this.userLastGenreUsed,
        lastSongExported = this.userLastSongExported
    )
    // The three groups are built first because the structure takes all of them at once.
    val attributesStructure = ACAttributesStructure(
        appAttributes = appAttributes,
        deviceAttributes = deviceAttributes,
        userAttributes = userAttributes
    )
    return ACProfileAttributes(deviceId, attributesStructure)
}
