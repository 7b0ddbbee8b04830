/*
 * Converts a token both ways between SocialAccessToken and ACFacebookAccessToken, so
 * expirationDate maps to expiration and back.
 */
package com.ixdenex.android.api.domain.pojo

import com.ixdenex.android.domain.entity.social.accounts.SocialAccessToken

fun SocialAccessToken.convert() = ACFacebookAccessToken(
    channel,
    accessToken,
    userId,
    expirationDate
)

/**
 * The arguments are positional, so their order must match the constructor's parameter order.
 */
fun ACFacebookAccessToken.convert() = SocialAccessToken(
    channel,
    accessToken,
    userId,
    expiration
)
