package com.ixdenex.android.platform.data.landing.source

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/** The main landing screen's background video, as remote config names it (none when unset). */
class LandingDataSource {

    fun backgroundVideoUrl(): String? =
        FirebaseRemoteConfig.getInstance().getString("landing_background_video").takeIf { it.isNotBlank() }
}
