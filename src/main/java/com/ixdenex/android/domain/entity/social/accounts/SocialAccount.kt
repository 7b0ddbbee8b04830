/*
 * Pairs an optional platform with whether it is connected, defaulting to false.
 */
package com.ixdenex.android.domain.entity.social.accounts

import java.io.Serializable

data class SocialAccount(
    var platformType: PlatformType? = null,
    var isConnected: Boolean = false
) : Serializable
