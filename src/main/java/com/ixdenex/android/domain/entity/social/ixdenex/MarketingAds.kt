/*
 * Immutable serializable ad entry pairing a name with image and link strings.
 */
package com.ixdenex.android.domain.entity.social.ixdenex

import java.io.Serializable

data class MarketingAds(val name: String, val image: String, val link: String) : Serializable
