/*
 * Builds an ACFacebookUser from the domain SocialAccountUser.
 */
package com.ixdenex.android.api.domain.pojo

import com.ixdenex.android.domain.entity.social.accounts.SocialAccountUser

/**
 * name is not passed, so it stays null, and a null accessToken stays null.
 */
fun SocialAccountUser.convert() = ACFacebookUser(
    accessToken = accessToken?.convert(),
    username = username,
    email = email,
    caption = caption,
    password = password
)
