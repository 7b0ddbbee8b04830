package com.ixdenex.android.app.model.pojo

import com.ixdenex.android.api.domain.pojo.ACChallengeBanner

/**
 * Feed entry that holds a banner.
 */
data class FeedBanner(
    val banner: ACChallengeBanner,
    var id: String? = null,
    var downloadPath: String? = null
)
