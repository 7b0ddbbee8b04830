/*
 * Converts an ad response into a MarketingAds entity with non-null fields.
 */
package com.ixdenex.android.api.domain.pojo.response

import com.ixdenex.android.domain.entity.social.ixdenex.MarketingAds

fun ACMarketingAdsResponse.convert(): MarketingAds {
    // Each null field becomes an empty string.
    return MarketingAds(
        name = name ?: "",
        image = image ?: "",
        link = link ?: ""
    )
}
