/*
 * Mutable serializable holder of app, device and user profile values; every text field may be
 * null, and the follower and following counts default to zero instead.
 */
package com.ixdenex.android.domain.entity.social.device

import java.io.Serializable

data class ProfileAttributes(
    var appVersionName: String? = null,
    var deviceId: String? = null,
    var analyticsId: String? = null,
    var deviceModel: String? = null,
    var deviceRegion: String? = null,
    var deviceLocale: String? = null,
    var deviceOSVerison: String? = null,
    var deviceMaker: String? = null,
    var userName: String? = null,
    var userEmail: String? = null,
    var userFollowersCount: Int = 0,
    var userFollowingCount: Int = 0,
    var userLastGenreUsed: String? = null,
    var userLastSongExported: String? = null
) : Serializable
