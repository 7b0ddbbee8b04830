/*
 * Builds the domain discovery bundle, converting the banners through their list convert and each
 * category one by one.
 */
package com.ixdenex.android.api.domain.pojo

import com.ixdenex.android.domain.entity.media.ClipsDiscoveryDataBundle

fun ACClipsDiscoveryDataBundle.convert(): ClipsDiscoveryDataBundle {
    return ClipsDiscoveryDataBundle(
        banners = this.banners.convert(),
        categories = this.categories.map {
            it.convert()
        }
    )
}
