/*
 * Top-level helper, exposed to Java under the class name SocialAccountKt, that maps each platform
 * to a readable display name.
 */
@file:JvmName("SocialAccountKt")

package com.ixdenex.android.domain.entity.social.accounts

/**
 * A null platform matches no branch, so else returns empty text.
 */
fun getPlatformName(platformType: PlatformType?): String{
    return when (platformType) {
        PlatformType.FACEBOOK -> {
            "Facebook"
        }
        PlatformType.INSTAGRAM -> {
            "Instagram"
        }
        PlatformType.SNAPCHAT -> {
            "Snapchat"
        }
        PlatformType.GOOGLE -> {
            "Google"
        }
        else -> ""
    }
}
