/*
 * Declares a suspending fetch of a MusicDiscoveryDataBundle for a country code, with forceReload
 * defaulting to false.
 */
package com.ixdenex.android.domain.usecase.media.music

import com.ixdenex.android.domain.entity.media.MusicDiscoveryDataBundle

interface MusicDiscoveryDataProvider {
    suspend fun fetchDiscoveryData(
        countryCode: String,
        forceReload: Boolean = false
    ): MusicDiscoveryDataBundle
}
