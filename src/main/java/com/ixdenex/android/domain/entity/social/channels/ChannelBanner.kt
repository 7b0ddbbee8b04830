/*
 * Carries one channel banner's image, video and preview links, each with a separate Revamp
 * variant, plus a deeplink value, all nullable and mutable.
 */
package com.ixdenex.android.domain.entity.social.channels

import java.io.Serializable

data class ChannelBanner(
    var name: String? = null,
    var imageUrl: String? = null,
    var videoUrl: String? = null,
    var previewUrl: String? = null,
    var deeplinkValue: String? = null,
    var imageUrlForRevamp: String? = null,
    var previewUrlForRevamp: String? = null,
    var videoUrlForRevamp: String? = null
) : Serializable
