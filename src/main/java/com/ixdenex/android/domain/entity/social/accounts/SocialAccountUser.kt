/*
 * Mutable, serializable user record combining a nested SocialAccessToken with display name,
 * username, email, caption, password and profile URL, all nullable.
 */
package com.ixdenex.android.domain.entity.social.accounts

import java.io.Serializable

class SocialAccountUser(
    var accessToken: SocialAccessToken? = null,
    var displayName: String? = null,
    var username: String? = null,
    var email: String? = null,
    var caption: String? = null,
    var password: String? = null,
    var profileUrl: String? = null
) : Serializable
