/*
 * Names the four social platforms an account can belong to.
 */
package com.ixdenex.android.domain.entity.social.accounts

enum class PlatformType {
    FACEBOOK,
    INSTAGRAM,
    SNAPCHAT,
    GOOGLE,
}
